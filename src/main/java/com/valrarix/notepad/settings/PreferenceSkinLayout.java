/*
 * A preference row that previews one Skin: on bind it tints the preview's header and content areas
 * with that skin's colours and shows a selection marker when the skin equals the one saved under
 * KEY_THEME_COLOR in the default shared preferences. setSkinName must be called before the row is
 * bound, since paintIt switches on it. The selection flag lives in a field so that it can be set
 * before a view exists to show it.
 */
package com.valrarix.notepad.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import com.valrarix.notepad.R;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.PreferenceManager;

public class PreferenceSkinLayout extends Preference {

    /**
     * Marker view from the latest bound holder; null until the first bind.
     */
    private View selected;
    /**
     * Requested marker state, kept so setSelected can be called before any view is bound.
     */
    private boolean isSelected;

    private PreferenceSkinFragment.Skin skinName;

    public PreferenceSkinFragment.Skin getSkinName() {
        return skinName;
    }

    public void setSkinName(PreferenceSkinFragment.Skin skinName) {
        this.skinName = skinName;
    }

    public PreferenceSkinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.theme_layout);
    }

    public PreferenceSkinLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.theme_layout);
    }

    public PreferenceSkinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.theme_layout);
    }

    public PreferenceSkinLayout(Context context) {
        super(context, null);
        setWidgetLayoutResource(R.layout.theme_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        selected = holder.findViewById(R.id.skin_preview_selected);

        // Applies the stored flag to the newly found marker; the comparison below then sets it
        // again from preferences.
        setSelected(isSelected);

        // The stored value must be the name of a Skin constant, since valueOf throws
        // IllegalArgumentException otherwise; DEFAULT's name is used when nothing is saved.
        PreferenceSkinFragment.Skin currentTheme = PreferenceSkinFragment.Skin.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("KEY_THEME_COLOR", PreferenceSkinFragment.Skin.DEFAULT.name()));

        // Selection follows the saved theme, not an earlier setSelected call: with skinName BLUE,
        // a saved "BLUE" shows the marker and a saved "RED" hides it.
        if (currentTheme != skinName)
            setSelected(false);
        else setSelected(true);
        paintIt(holder);
    }

    public void paintIt(PreferenceViewHolder holder) {
        final View topLayout = holder.findViewById(R.id.skin_preview_top_layout);
        final View contentLanes = holder.findViewById(R.id.skin_preview_content_lanes);
        final TextView title = (TextView) holder.findViewById(R.id.skin_preview_title);

        // A null skinName throws NullPointerException at this switch. Only LIGHT sets the title's
        // text colour, and PINK is the last case, so it needs no break.
        switch (skinName) {
            case DEFAULT:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimary));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimary));
                break;

            case LIGHT:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorWhite));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimary));
                title.setTextColor(getContext().getColor(R.color.skinPreviewColorDark));
                break;

            case DARK:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorDark));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorDark));
                break;

            case BLUE:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorBlue));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorBlue));
                break;

            case GREEN:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimaryGreen));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimaryGreen));
                break;

            case RED:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorRed));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.skinPreviewColorRed));
                break;

            case PINK:
                topLayout.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimaryPink));
                contentLanes.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimaryPink));
        }
    }

    /**
     * The flag is updated first so a later bind keeps it; with no bound marker only the flag
     * changes. INVISIBLE keeps the marker's space in the layout.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (this.selected != null)
            if (selected) this.selected.setVisibility(View.VISIBLE);
            else this.selected.setVisibility(View.INVISIBLE);
    }
}
