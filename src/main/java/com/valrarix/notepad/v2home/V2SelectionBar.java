package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.LocaleList;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.R;

import java.util.Locale;


/**
 * The selection bar of the v2 Home: a count pill that cancels the selection and a «select all»
 * button. It crossfades with the toolbar; commands leave through
 * {@link V2HomeHost.SelectionBarListener}.
 */
public final class V2SelectionBar {

    private static final long CROSSFADE_MS = 150;

    private final View bar;
    private final View toolbar;
    private final TextView countPill;
    private final TextView selectAll;

    private V2HomeHost.SelectionBarListener listener;
    private int shownCount = -1;
    private boolean shown;

    public V2SelectionBar(View bar, View toolbar) {
        this.bar = bar;
        this.toolbar = toolbar;
        Context ctx = bar.getContext();

        countPill = bar.findViewById(R.id.v2_selection_count);
        selectAll = bar.findViewById(R.id.v2_selection_all);

        // The bar consumes touches so they never fall through to the toolbar behind.
        bar.setOnTouchListener((v, event) -> true);
        countPill.setOnClickListener(this::onCancelClick);
        selectAll.setOnClickListener(this::onSelectAllClick);

        // Select-all icon, tinted and sized like a chip icon.
        int iconPx = ctx.getResources().getDimensionPixelSize(R.dimen.v2_chip_icon);
        Drawable allIcon = ContextCompat.getDrawable(ctx, R.drawable.v2_ic_select_all);
        if (allIcon != null) {
            allIcon = allIcon.mutate();
            allIcon.setTintList(ContextCompat.getColorStateList(ctx, R.color.v2_select_all_fg));
            allIcon.setBounds(0, 0, iconPx, iconPx);
            selectAll.setCompoundDrawablesRelative(allIcon, null, null, null);
        }
        // The count pill carries a close icon; tapping it cancels the selection.
        int closePx = ctx.getResources().getDimensionPixelSize(R.dimen.v2_selection_close_icon);
        Drawable closeIcon = ContextCompat.getDrawable(ctx, R.drawable.v2_ic_close);
        if (closeIcon != null) {
            closeIcon = closeIcon.mutate();
            closeIcon.setTintList(ContextCompat.getColorStateList(ctx, R.color.v2_text));
            closeIcon.setBounds(0, 0, closePx, closePx);
            countPill.setCompoundDrawablesRelative(closeIcon, null, null, null);
        }
    }

    private void hideToolbar() {
        toolbar.setVisibility(View.INVISIBLE);
    }

    /** Hides the bar and brings the toolbar back, crossfading when {@code animated}. */
    public void hide(boolean animated) {
        // Even when already hidden, the listener is dropped so no stale callbacks reach the host.
        if (!shown) {
            listener = null;
            return;
        }
        listener = null;
        shown = false;
        // Resetting forces the next update after showing to rewrite the count text.
        shownCount = -1;
        bar.animate().cancel();
        toolbar.animate().cancel();

        // Made visible before fading in so the toolbar is seen during the crossfade.
        toolbar.setVisibility(View.VISIBLE);
        if (!animated) {
            bar.setVisibility(View.GONE);
            bar.setAlpha(1f);
            toolbar.setAlpha(1f);
            return;
        }
        toolbar.animate().alpha(1f).setDuration(CROSSFADE_MS).start();
        // The bar goes GONE only after the fade, so it stays visible while fading out.
        bar.animate().alpha(0f).setDuration(CROSSFADE_MS).withEndAction(this::hideBar).start();
    }

    private void hideBar() {
        bar.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return shown;
    }

    private void onCancelClick(View v) {
        if (listener != null) listener.onSelectionCancel();
    }

    private void onSelectAllClick(View v) {
        if (listener != null) listener.onSelectAll();
    }

    public void show(V2HomeHost.SelectionBarListener listener, boolean animated) {
        // The listener is replaced even when already shown, so a new host receives commands
        // without re-animating.
        this.listener = listener;
        if (shown) return;
        shown = true;
        bar.animate().cancel();
        toolbar.animate().cancel();

        bar.setVisibility(View.VISIBLE);
        if (!animated) {
            bar.setAlpha(1f);
            toolbar.setVisibility(View.INVISIBLE);
            toolbar.setAlpha(0f);
            return;
        }
        // Starts from transparent so the fade-in does not jump from a previous alpha.
        bar.setAlpha(0f);
        bar.animate().alpha(1f).setDuration(CROSSFADE_MS).start();
        // The toolbar goes INVISIBLE rather than GONE so the layout keeps its space.
        toolbar.animate().alpha(0f).setDuration(CROSSFADE_MS).withEndAction(this::hideToolbar).start();
    }

    /** Updates the select-all state and, when it changed, the selected count. */
    public void update(int count, boolean allSelected) {
        Context ctx = bar.getContext();
        // Select-all state is refreshed on every call; only the count text is skipped when
        // unchanged.
        selectAll.setActivated(allSelected);
        ViewCompat.setStateDescription(selectAll, allSelected ? ctx.getString(R.string.v2_home_sort_selected) : null);

        if (count == shownCount) return;
        shownCount = count;

        // Format the count with the first configured locale.
        LocaleList locales = ctx.getResources().getConfiguration().getLocales();
        // A missing first locale falls back to the default locale.
        java.util.Locale locale = LocaleListCompat.wrap(locales).get(0);
        countPill.setText(String.format(locale != null ? locale : java.util.Locale.getDefault(), "%d", count));
        // The description names both the count and the cancel action of the pill.
        countPill.setContentDescription(ctx.getResources().getQuantityString(
                R.plurals.v2_select_count, count, count) + ", " + ctx.getString(R.string.cancel));
    }
}
