package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * Bottom sheet that names (or renames) a palette colour. Offers suggestion chips that fit the row,
 * blocks names already used by another colour, and logs the rename with the sheet's origin.
 */
public final class V2RenameColorSheet extends BottomSheetDialogFragment {

    public static final String TAG = "v2_rename_color_sheet";
    private static final String ARG_COLOR = "color";
    private static final String ARG_SOURCE = "source";

    /** At most this many suggestion chips; fewer when they don't fit the row. */
    private static final int MAX_PICKS = 4;
    public static final String SOURCE_CHIP = "chip";
    public static final String SOURCE_ADD = "add";
    public static final String SOURCE_SHEET = "sheet";
    public static final String SOURCE_COACH = "coach";

    public static V2RenameColorSheet newInstance(String colorId, String source) {
        V2RenameColorSheet sheet = new V2RenameColorSheet();
        Bundle args = new Bundle();
        args.putString(ARG_COLOR, colorId);
        args.putString(ARG_SOURCE, source);
        sheet.setArguments(args);
        return sheet;
    }

    /** Key of the palette colour this sheet names; falls back to green. */
    public int colorKey() {
        Bundle args = getArguments();
        // An unknown or missing id falls back to green, so the sheet always has a colour to name.
        PaletteColor color = PaletteColor.fromId(args != null ? args.getString(ARG_COLOR) : null);
        return color != null ? color.key() : PaletteColor.GREEN.key();
    }

    /** Where the sheet was opened from ({@code "chip" | "add" | "sheet" | "coach"}); defaults to
     *  {@code "sheet"}. */
    public String source() {
        Bundle args = getArguments();
        String source = args != null ? args.getString(ARG_SOURCE) : null;
        return source != null ? source : SOURCE_SHEET;
    }

    @Override public int getTheme() { return R.style.v2_ThemeOverlay_RenameSheet; }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keep the keyboard up and let it resize the content.
        BottomSheetDialog d = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (d.getWindow() != null) {
            d.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        d.getBehavior().setSkipCollapsed(true);
        d.getBehavior().setState(3);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_sheet_rename_color, container, false);
    }

    private int px(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

    private int color(int res) { return requireContext().getColor(res); }

    private EditText input;
    private TextView counter;
    private TextView error;
    private TextView save;
    private LinearLayout picks;

    private PaletteColor paletteColor;
    /** Where the sheet was opened from; tags the rename events. */
    private String source;
    /** The predefined name of {@link #paletteColor}: the hint and the baseline for an unchanged
     *  save in {@link #save()}. */
    private String ownName;
    /** Guards against a second save before the dismiss lands. */
    private boolean saving;
    private final List<TextView> pickViews = new ArrayList<>();
    /** Width the picks were last built for; they are rebuilt only when the row's width changes. */
    private int picksBuiltForWidth = -1;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Context ctx = requireContext();
        paletteColor = PaletteColor.ofKey(colorKey());
        if (paletteColor == null) paletteColor = PaletteColor.GREEN;
        source = source();
        ownName = getString(paletteColor.nameRes);
        String custom = ColorNames.custom(ctx, paletteColor.key());

        TextView heading = root.findViewById(R.id.v2_rename_title);
        if (heading != null) heading.setTypeface(semibold());
        root.findViewById(R.id.v2_rename_close).setOnClickListener(v -> dismiss());
        // The field and its dot are tinted with the colour being named.
        ViewCompat.setBackgroundTintList(root.findViewById(R.id.v2_rename_field), ColorStateList.valueOf(color(paletteColor.bg)));
        ViewCompat.setBackgroundTintList(root.findViewById(R.id.v2_rename_field_dot),
                ColorStateList.valueOf(color(paletteColor.dot)));

        input = root.findViewById(R.id.v2_rename_input);
        counter = root.findViewById(R.id.v2_rename_counter);
        error = root.findViewById(R.id.v2_rename_error);
        save = root.findViewById(R.id.v2_rename_save);
        picks = root.findViewById(R.id.v2_rename_picks);

        // The hint is the predefined name.
        input.setHint(ownName);
        input.setContentDescription(getString(R.string.v2_color_name_title));
        // On recreation the field keeps its restored text instead of being overwritten.
        if (savedInstanceState == null) {
            // First creation only: prefill the custom name, except when adding a colour.
            input.setText(custom == null || SOURCE_ADD.equals(source) ? "" : custom);
        }
        // The limit of 20 must stay in step with the counter's "/20" in refreshState.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setSelection(input.length());
        styleCursor();
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { refreshState(); }
        });
        // Keyboard «Done» acts as the Save tap.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                // Done with a taken name is consumed but does nothing, matching the disabled Save.
                if (save.isEnabled()) save();
                return true;
            }
            return false;
        });

        save.setBackground(saveBackground());
        save.setTypeface(semibold());
        save.setOnClickListener(v -> save());
        ViewCompat.setAccessibilityDelegate(save, new AccessibilityDelegateCompat() {
            @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(android.widget.Button.class.getName());
            }
        });

        // How many picks fit depends on the row's width, known only after layout.
        picks.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Posted rather than built inline, since adding views during a layout pass would
            // relayout mid-pass.
            if (r - l != picksBuiltForWidth) v.post(() -> buildPicks());
        });

        // Keep the body's bottom padding clear of the navigation bar.
        final View panel = root.findViewById(R.id.v2_rename_body);
        // Captured once so repeated insets add to the layout padding rather than stacking on each
        // other.
        final int drawnBottom = panel.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(panel, (v, insets) -> {
            int navBarExtra = SheetInsets.navBarExtra(getDialog(), root, insets);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), drawnBottom + navBarExtra);
            return insets;
        });
        refreshState();
        input.requestFocus();
    }

    // Focus the field and show the keyboard once the view is attached.
    @Override public void onStart() {
        super.onStart();
        // Posted so focus and the keyboard request run after the view is attached to the window.
        if (input != null) input.post(this::focusInput);
    }

    @Override public void onDestroyView() {
        // Nulling the field makes refreshState, save, focusInput and chip taps return early after
        // the view is gone.
        input = null;
        pickViews.clear();
        super.onDestroyView();
    }

    // Suggestion chips that fit the row's width: each chip is measured and the row stops before it
    // would overflow. Names already used by another colour are skipped.
    private void buildPicks() {
        if (picks == null || !isAdded()) return;
        int width = picks.getWidth();
        // A zero width means the row is not laid out yet; an unchanged width means the chips
        // already fit.
        if (width <= 0 || width == picksBuiltForWidth) return;
        // Recorded before building so the layout change this rebuild causes does not queue another
        // rebuild.
        picksBuiltForWidth = width;
        picks.removeAllViews();
        pickViews.clear();
        Context ctx = requireContext();
        int gap = px(8);
        int hPadding = px(14);
        String[] suggestions = getResources().getStringArray(R.array.v2_color_name_suggestions);
        int used = 0;
        for (String suggestion : suggestions) {
            if (pickViews.size() >= MAX_PICKS) break;
            // Taken suggestions are skipped without counting toward MAX_PICKS.
            if (ColorNames.isTakenByOther(ctx, paletteColor.key(), suggestion)) continue;
            TextView chip = createPick(suggestion, hPadding);
            float textWidth = chip.getPaint().measureText(suggestion);
            // Each chip after the first also pays the 8dp gap; e.g. text 40px at density 2 gives
            // 40 + 2*28 = 96px, plus 16px gap when not first.
            int chipWidth = (int) Math.ceil(textWidth) + 2 * hPadding + (pickViews.isEmpty() ? 0 : gap);
            // Stops at the first chip that would overflow, so later shorter suggestions are not
            // tried.
            if (used + chipWidth > width) break;
            used += chipWidth;
            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!pickViews.isEmpty()) margins.setMarginStart(gap);
            picks.addView(chip, margins);
            pickViews.add(chip);
        }
        // Restyles the new chips so the one matching the field shows as selected.
        refreshState();
    }

    /** A suggestion chip; tapping it puts the suggestion into the field. Announced as a button. */
    private TextView createPick(final String suggestion, int hPadding) {
        TextView chip = new TextView(requireContext());
        chip.setText(suggestion);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        chip.setGravity(Gravity.CENTER);
        chip.setMaxLines(1);
        chip.setPaddingRelative(hPadding, 0, hPadding, 0);
        chip.setClickable(true);
        chip.setFocusable(true);
        chip.setOnClickListener(v -> onPickClick(suggestion, v));
        ViewCompat.setAccessibilityDelegate(chip, new AccessibilityDelegateCompat() {
            @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(android.widget.Button.class.getName());
            }
        });
        return chip;
    }

    private void onPickClick(String suggestion, View chip) {
        if (input == null) return;
        input.setText(suggestion);
        input.setSelection(input.length());
    }

    private void focusInput() {
        if (input == null) return;
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Updates the counter, the taken-name error, Save's enabled state and the selected chip. */
    private void refreshState() {
        if (input == null) return;
        String raw = input.getText().toString();
        String name = raw.trim();
        // Counts the untrimmed text, since the length filter limits the raw input.
        counter.setText(String.format(Locale.getDefault(), "%d/%d", raw.length(), 20));

        boolean taken = ColorNames.isTakenByOther(requireContext(), paletteColor.key(), name);
        error.setVisibility(taken ? View.VISIBLE : View.GONE);
        save.setEnabled(!taken);
        save.setAlpha(taken ? 0.4f : 1f);

        for (TextView chip : pickViews) {
            // Matching ignores case and compares with the trimmed name.
            stylePick(chip, chip.getText().toString().equalsIgnoreCase(name));
        }
    }

    /** Stores the typed name (an empty field clears a custom name) and logs the rename, then
     *  dismisses. Nothing is written when the name didn't change. */
    private void save() {
        if (saving || input == null || !isAdded()) return;
        Context ctx = requireContext();
        String name = input.getText().toString().trim();
        // Save is already disabled for a taken name; check again anyway.
        if (ColorNames.isTakenByOther(ctx, paletteColor.key(), name)) return;
        // Set before any write so a second Done or Save tap before the dismiss lands does nothing.
        saving = true;
        String saved = ColorNames.custom(ctx, paletteColor.key());
        // With a stored custom name, unchanged means equal to it; without one, an empty field or
        // the predefined name counts as unchanged, so no custom name is written that matches the
        // default.
        boolean nothingChanged = saved != null ? saved.equals(name) : (name.isEmpty() || name.equals(ownName));
        if (!nothingChanged) {
            ColorNames.save(ctx, paletteColor.key(), name);
            Tools.logEvent(ctx, "color_renamed", "source", source);
            Tools.logEvent(ctx, "v2_color_renamed_" + source);
            if (SOURCE_COACH.equals(source)) Tools.logEvent(ctx, "tip_colors_renamed");
        }
        dismiss();
    }

    private GradientDrawable solid(int fillColor, int radiusPx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radiusPx);
        shape.setColor(fillColor);
        return shape;
    }

    /** Ripple colour from the theme attribute, or a faint black when it isn't set. */
    private int rippleColor() {
        TypedValue tv = new TypedValue();
        if (requireContext().getTheme().resolveAttribute(com.valrarix.notepad.R.attr.v2_accent, tv, true)) {
            return tv.data;
        }
        // Used when the theme lacks the attribute.
        return 0x1F000000;
    }

    /** Filled Save background with 16dp corners and a white ripple. */
    private Drawable saveBackground() {
        int radiusPx = px(16);
        GradientDrawable fill = solid(color(paletteColor.saveEnd), radiusPx);
        GradientDrawable radiusMask = new GradientDrawable();
        radiusMask.setCornerRadius(radiusPx);
        radiusMask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), fill, radiusMask);
    }

    private static Typeface semibold() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(Typeface.create("sans-serif", Typeface.NORMAL), 500, false);
        }
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** Caret drawn as a 2x22dp bar in the colour's dot shade. */
    private void styleCursor() {
        // setTextCursorDrawable exists only from API 29, so older versions keep the default caret.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color(paletteColor.dot));
            shape.setSize(px(2), px(22));
            input.setTextCursorDrawable(shape);
        }
    }

    /** Chip look: the colour's bg/fg when selected, neutral otherwise; a 36dp pill inset inside a
     *  48dp touch height, with a ripple. */
    private void stylePick(TextView chip, boolean selected) {
        int bg = color(selected ? paletteColor.bg : R.color.v2_rename_pick_off_bg);
        int fg = color(selected ? paletteColor.fg : R.color.v2_rename_pick_off_fg);
        chip.setTextColor(fg);

        int hitDp = 48;
        int paintDp = 36;
        // At density 2 the inset is (96 - 72) / 2 = 12px above and below, keeping a 48dp hit
        // height around a 36dp pill.
        int inset = (px(hitDp) - px(paintDp)) / 2;
        int radiusPx = px(paintDp / 2);
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setCornerRadius(radiusPx);
        bgShape.setColor(bg);
        GradientDrawable radiusMask = new GradientDrawable();
        radiusMask.setCornerRadius(radiusPx);
        radiusMask.setColor(Color.WHITE);

        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor()),
                new InsetDrawable(bgShape, 0, inset, 0, inset),
                new InsetDrawable(radiusMask, 0, inset, 0, inset));
        // Stack mode lets the inset layers keep their own bounds instead of adding padding to the
        // chip.
        ripple.setPaddingMode(RippleDrawable.PADDING_MODE_STACK);
        chip.setBackground(ripple);
        chip.setSelected(selected);
        // Announce the selected state.
        ViewCompat.setStateDescription(chip, selected ? getString(R.string.v2_home_sort_selected) : null);
    }
}
