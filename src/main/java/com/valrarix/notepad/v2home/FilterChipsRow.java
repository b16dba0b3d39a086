package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import java.util.ArrayList;
import java.util.List;


/**
 * The filter chip row inside a {@code HorizontalScrollView > LinearLayout}, rendered from {@link FilterChips}.
 *
 * <p>Clicks are only reported to the {@link Listener}; the row keeps no filter state of its own.
 *
 * <h2>Change tracking</h2>
 *
 * <p>The row remembers the chips it was last built from and compares by equality, so {@link #render} does nothing
 * while the chips, their colour labels and the highlight stay the same. When the filter changes from one rendered
 * value to another, the row is scrolled back to its first chip.
 *
 * <p>{@link #invalidate()} forgets the remembered chips so the next {@link #render} rebuilds the row from scratch.
 */
final class FilterChipsRow {

    /**
     * Receives the chip clicks. What a click does is decided by the listener.
     */
    public interface Listener {

        /** Click on a kind chip. {@code wasActive} - the chip was selected. */
        void onKindClick(HomeFilter.Kind kind, boolean wasActive);

        /** Click on a colour chip. {@code wasActive} - the chip was selected. */
        void onColorClick(int colorKey, boolean wasActive);

        /** Long click on a colour chip. */
        void onColorLongClick(int colorKey);

        /** Click on the clear chip. */
        void onClearClick();

        /** Click on the "All" chip. */
        void onAllClick();
    }

    private final Context context;
    private final LinearLayout row;
    private final HorizontalScrollView scroll;
    private final Listener listener;
    private final float density;

    /**
     * Chips and colour labels the row was last built from, followed by the highlight key. Rendering is skipped
     * while a new list equals this one.
     */
    private List<Object> drawn = new ArrayList<>();

    private HomeFilter drawnFilter;

    /** Colour key of the highlighted chip, or {@code -1}; see {@link #setHighlight}. */
    private int highlightKey = -1;

    public FilterChipsRow(HorizontalScrollView scroll, LinearLayout row, Listener listener) {
        this.context = row.getContext();
        this.scroll = scroll;
        this.row = row;
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** Render the filter chips if something has really changed since the last call. */
    public void render(HomeFilter filter, List<FilterChips.Chip> chips) {
        // Two entries per chip plus one for the highlight, so the list is sized to hold the chips
        // without growing in the common case.
        List<Object> fingerprint = new ArrayList<>(chips.size() * 2);
        for (FilterChips.Chip chip : chips) {
            fingerprint.add(chip);
            // Colour labels are included so that a changed label rebuilds the colour chip.
            fingerprint.add(chip.type == FilterChips.Type.COLOR ? ColorNames.label(context, chip.colorKey) : "");
        }
        // The highlight changes how a colour chip is drawn, so it is part of the comparison as well.
        fingerprint.add(highlightKey);
        // A change from one rendered filter to another scrolls the row back after rebuilding.
        boolean forced = drawnFilter != null && !drawnFilter.equals(filter);
        // Stored before the equality check, so a filter change is remembered even when the chips
        // come out the same and no rebuild happens.
        drawnFilter = filter;
        // Visibility is updated on every call, including those that return early below.
        scroll.setVisibility(chips.isEmpty() ? View.GONE : View.VISIBLE);
        // List equality compares each chip with its own equals, each colour label as a string, and
        // the boxed highlight key.
        if (fingerprint.equals(drawn)) return;
        drawn = fingerprint;

        // Every chip view is thrown away and made again; no view is reused between renders.
        row.removeAllViews();
        for (FilterChips.Chip chip : chips) {
            row.addView(createView(chip));
        }
        // Posted so the scroll happens after the new chips are laid out.
        if (forced) scroll.post(() -> scrollToEnd(this));
    }

    private View createView(FilterChips.Chip chip) {
        switch (chip.type) {
            case COLOR:
                return colorChip(chip);
            case CLEAR:
                return clearChip();
            case SEPARATOR:
                return separator();
            case ALL:
                return textChip(chip, context.getString(R.string.v2_filter_all),
                        icon(R.drawable.v2_ic_all), true);
            default:
                // Kind chips and any type not listed above end up here.
                return kindChip(chip);
        }
    }

    /** A chip with a label and an optional leading icon, filled according to its selection state. */
    private TextView textChip(
            FilterChips.Chip chip, String text, Drawable icon, boolean tintIcon
    ) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.v2_chip_text));
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        view.setMaxLines(1);
        view.setSingleLine(true);
        // Long labels are cut at the end.
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the label at 200 dp, for example 400 px at density 2.0.
        view.setMaxWidth(px(200));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPaddingRelative(dimen(R.dimen.v2_chip_padding_start), 0, dimen(R.dimen.v2_chip_padding_end), 0);
        view.setCompoundDrawablePadding(dimen(R.dimen.v2_chip_gap));
        int textColor = color(chip.selected ? R.color.v2_chip_on_fg : R.color.v2_chip_off_fg);
        view.setTextColor(textColor);
        view.setCompoundDrawablesRelative(icon, null, null, null);
        // The icon takes the text colour when asked to.
        if (tintIcon) view.setCompoundDrawableTintList(ColorStateList.valueOf(textColor));

        setFill(view, color(chip.selected ? R.color.v2_chip_on_bg : R.color.v2_chip_off_bg));
        view.setSelected(chip.selected);
        // Selected chips announce their state.
        ViewCompat.setStateDescription(view, chip.selected ? context.getString(R.string.v2_home_sort_selected) : null);
        asButton(view);

        if (chip.type == FilterChips.Type.ALL) {
            // Only the All chip gets a listener here; callers set the listener for the other chip
            // types.
            view.setOnClickListener(this::allChipClick);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dimen(R.dimen.v2_chip_touch));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMarginEnd(dimen(R.dimen.v2_chip_gap));
        view.setLayoutParams(lp);
        return view;
    }

    private void allChipClick(View v) {
        listener.onAllClick();
    }

    private View kindChip(FilterChips.Chip chip) {
        // A chip without a kind is shown as the notes kind.
        HomeFilter.Kind kind = chip.kind != null ? chip.kind : HomeFilter.Kind.NOTES;
        int label;
        int iconRes;
        // The caption reuses the empty-state title of the kind.
        switch (kind) {
            case CHECKLISTS:
                label = R.string.v2_home_empty_checklists;
                iconRes = R.drawable.v2_ic_checklist;
                break;
            case REMINDERS:
                label = R.string.v2_home_empty_reminders;
                iconRes = R.drawable.v2_ic_bell;
                break;
            default:
                label = R.string.v2_home_empty_notes;
                iconRes = R.drawable.v2_ic_note;
        }
        View view = textChip(chip, context.getString(label), icon(iconRes), true);
        // Reports the selection state the chip was built with, not the current state of the view.
        view.setOnClickListener(v -> listener.onKindClick(kind, chip.selected));
        return view;
    }

    /** A colour chip: a click toggles the colour, a long click is reported separately. */
    private View colorChip(FilterChips.Chip chip) {
        int colorKey = chip.colorKey;
        String name = ColorNames.label(context, colorKey);

        int fg = color(NoteColorPalette.fg(colorKey));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        int size = dimen(R.dimen.v2_chip_dot);
        dot.setSize(size, size);
        // The bounds are set by hand because compound drawables are drawn at their bounds.
        dot.setBounds(0, 0, size, size);
        // On a selected chip the dot takes the selected text colour, otherwise the note colour.
        dot.setColor(chip.selected ? color(R.color.v2_chip_color_on_fg) : fg);
        TextView view = textChip(chip, name, dot, /*tintIcon*/ false);
        // The highlight overrides the selected look.
        if (colorKey == highlightKey) {
            // Resetting the dot colour after textChip still works, because the view keeps a
            // reference to this same drawable.
            dot.setColor(color(NoteColorPalette.dot(colorKey)));
            setFill(view, color(NoteColorPalette.avatarBg(colorKey)));
            view.setTextColor(fg);
            view.setTypeface(semibold());
        } else if (chip.selected) {
            setFill(view, fg);
            view.setTextColor(color(R.color.v2_chip_color_on_fg));
        }
        // The colour key and selection are captured when the chip is built; a stale chip reports
        // the values it was built with.
        view.setOnClickListener(v -> listener.onColorClick(colorKey, chip.selected));
        view.setOnLongClickListener(v -> {
            listener.onColorLongClick(colorKey);
            // Returning true consumes the long click, so a normal click does not follow it.
            return true;
        });
        // Names the long-click action for accessibility services.
        ViewCompat.replaceAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK,
                context.getString(R.string.v2_color_name_title), null);
        return view;
    }

    /**
     * A thin vertical line between chip groups.
     */
    private View separator() {
        View view = new View(context);
        view.setBackgroundColor(color(R.color.v2_chip_sep));
        // Decorative only, so accessibility services skip it.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // One pixel wide.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px(1), dimen(R.dimen.v2_chip_sep_height));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMarginEnd(dimen(R.dimen.v2_chip_gap));
        view.setLayoutParams(lp);
        return view;
    }

    /** Sets a pill-shaped background of {@code color}, inset vertically to the chip height, with a ripple. */
    private void setFill(View view, int color) {
        // Half the difference between touch and chip height, for example (48 - 32) / 2 = 8 px
        // above and below.
        int inset = (dimen(R.dimen.v2_chip_touch) - dimen(R.dimen.v2_chip_height)) / 2;
        GradientDrawable shape = new GradientDrawable();
        // A radius of half the height makes the ends fully round.
        shape.setCornerRadius(dimen(R.dimen.v2_chip_height) / 2f);
        shape.setColor(color);
        // The same shape object is passed as the mask source; withRipple makes its own copy to use
        // as the mask.
        view.setBackground(withRipple(new InsetDrawable(shape, 0, inset, 0, inset), shape, inset));
    }

    /**
     * Wraps {@code background} in a {@link RippleDrawable} whose mask is a copy of {@code shape} with the same inset,
     * so the ripple stays inside the visible shape.
     */
    private Drawable withRipple(Drawable background, GradientDrawable shape, int inset) {
        TypedValue value = new TypedValue();
        // Theme attribute for the pressed colour; falls back to a translucent black.
        ColorStateList ripple = context.getTheme().resolveAttribute(R.attr.colorControlHighlight, value, true)
                ? ColorStateList.valueOf(value.data)
                : ColorStateList.valueOf(0x1F000000);
        // A mutated copy, so making the mask white does not change the visible fill of the shape.
        GradientDrawable sized = (GradientDrawable) shape.getConstantState().newDrawable().mutate();
        sized.setColor(0xFFFFFFFF);
        // An inset oval, as used by the clear chip, gets an even inset on all sides; a pill is
        // inset only at top and bottom.
        Drawable retaining = (background instanceof InsetDrawable && shape.getShape() == GradientDrawable.OVAL)
                ? new InsetDrawable(sized, inset)
                : new InsetDrawable(sized, 0, inset, 0, inset);
        RippleDrawable view = new RippleDrawable(ripple, background, retaining);
        // Stack mode draws the layers without adding their padding together.
        view.setPaddingMode(RippleDrawable.PADDING_MODE_STACK);
        return view;
    }

    /** A round clear button with a cross, in a square touch box. */
    private View clearChip() {
        ImageView view = new ImageView(context);
        int box = dimen(R.dimen.v2_chip_touch);
        // The circle has the chip height; the rest of the box is touch area.
        int inset = (box - dimen(R.dimen.v2_chip_height)) / 2;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color(R.color.v2_chip_off_bg));
        view.setBackground(withRipple(new InsetDrawable(shape, inset), shape, inset));
        view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.v2_ic_close));
        view.setImageTintList(ColorStateList.valueOf(color(R.color.v2_text)));
        // Centres the icon in the box; for example (48 - 24) / 2 = 12 px of padding on each side.
        int pad = (box - dimen(R.dimen.v2_chip_icon)) / 2;
        view.setPadding(pad, pad, pad, pad);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String description = context.getString(R.string.v2_filter_clear);
        view.setContentDescription(description);
        // Tooltips exist from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(description);
        }
        view.setOnClickListener(this::clearChipClick);
        asButton(view);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(box, box);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // The inset is subtracted so the visible gap to the next chip matches the other chips.
        lp.setMarginEnd(dimen(R.dimen.v2_chip_gap) - inset);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Loads a mutable copy of the drawable sized to {@code v2_chip_icon}, or {@code null}.
     */
    private Drawable icon(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) return null;
        // Mutated so that tint or bounds set on one chip's icon do not reach other uses of the
        // same resource.
        drawable = drawable.mutate();
        int size = dimen(R.dimen.v2_chip_icon);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    private void clearChipClick(View v) {
        listener.onClearClick();
    }

    private int dimen(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    private int color(int id) {
        return context.getColor(id);
    }

    /**
     * Rounds to the nearest pixel, so px(1) is at least 1 at any density of 0.5 or more.
     */
    private int px(int dp) {
        return Math.round(dp * density);
    }

    /** Reports the view to accessibility services as a {@code Button}. */
    private static void asButton(View view) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Typeface for the highlighted chip; before API 28 the medium family is used.
     */
    private static Typeface semibold() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(Typeface.create("sans-serif", Typeface.NORMAL), 500, false);
        }
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** Forgets the last rendered chips so the next {@link #render} rebuilds the row. */
    public void invalidate() {
        // A fresh empty list never equals a fingerprint, which always holds at least the highlight
        // key, so the next render rebuilds.
        drawn = new ArrayList<>();
    }

    /** Highlights the colour chip with {@code colorKey}; pass {@code -1} for none. Applied on the next render. */
    public void setHighlight(int colorKey) {
        // Only stored here; the highlight becomes part of the fingerprint on the next render,
        // which then rebuilds the row.
        this.highlightKey = colorKey;
    }

    static void scrollToEnd(FilterChipsRow row) {
        // Scrolls back to the first chip, which in RTL is at the right edge.
        int max = Math.max(0, row.row.getWidth() - row.scroll.getWidth());
        row.scroll.scrollTo(row.scroll.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? max : 0, 0);
    }
}
