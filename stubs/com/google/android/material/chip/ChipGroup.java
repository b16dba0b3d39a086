// Stand-in for com.google.android.material.chip.ChipGroup: a horizontal row of Chips that keeps single
// selection (checking one unchecks the others) and tells the checked-state listener.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class ChipGroup extends LinearLayout {
    private boolean singleSelection;
    private boolean selectionRequired;
    private boolean updating;
    private OnCheckedStateChangeListener stateListener;
    private OnCheckedChangeListener changeListener;

    public ChipGroup(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Attributes are read by name only when written on the tag, so values from a style or
        // theme are missed, unlike the library, which reads them as styled attributes.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String n = attrs.getAttributeName(i);
                if ("singleSelection".equals(n)) singleSelection = attrs.getAttributeBooleanValue(i, false);
                else if ("selectionRequired".equals(n)) selectionRequired = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    void onChipChecked(Chip chip, boolean checked) {
        if (updating) return;
        if (chip.getId() == View.NO_ID) chip.setId(View.generateViewId());
        updating = true;
        try {
            if (checked && singleSelection) {
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    if (c != chip && c instanceof Chip && ((Chip) c).isChecked()) ((Chip) c).setChecked(false);
                }
            } else if (!checked && selectionRequired && getCheckedChipIds().isEmpty()) {
                chip.setChecked(true);
                return;
            }
        } finally {
            updating = false;
        }
        if (stateListener != null) stateListener.onCheckedChanged(this, getCheckedChipIds());
        // changeListener has no setter here, so this call never happens; the library sets it
        // through the deprecated setOnCheckedChangeListener.
        if (changeListener != null && singleSelection) changeListener.onCheckedChanged(this, getCheckedChipId());
    }

    public void check(int id) {
        View v = findViewById(id);
        if (v instanceof Chip) ((Chip) v).setChecked(true);
    }
    public int getCheckedChipId() {
        List<Integer> ids = getCheckedChipIds();
        return singleSelection && !ids.isEmpty() ? ids.get(0) : View.NO_ID;
    }
    public List<Integer> getCheckedChipIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof Chip && ((Chip) c).isChecked()) ids.add(c.getId());
        }
        return ids;
    }

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener listener) { stateListener = listener; }

    private boolean flowed;

    /** As in the library's flow layout: chips that don't fit in a row go on to the next (a scrolling parent gives one row). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only child margins separate chips, and singleLine is not read, unlike the library, which
        // adds chipSpacingHorizontal and chipSpacingVertical between chips.
        flowed = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        if (!flowed) { super.onMeasure(widthMeasureSpec, heightMeasureSpec); return; }
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int inner = maxW - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowH = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChildWithMargins(c, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + cw > inner) { y += rowH; x = 0; rowH = 0; }
            x += cw;
            rowH = Math.max(rowH, ch);
            used = Math.max(used, x);
        }
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxW : Math.min(maxW, used + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(w, resolveSize(y + rowH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!flowed) { super.onLayout(changed, l, t, r, b); return; }
        int inner = (r - l) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + cw > inner) { y += rowH; x = 0; rowH = 0; }
            int cl = getPaddingLeft() + x + lp.leftMargin, ct = getPaddingTop() + y + lp.topMargin;
            c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
            x += cw;
            rowH = Math.max(rowH, ch);
        }
    }

    public interface OnCheckedStateChangeListener {
        void onCheckedChanged(ChipGroup group, List<Integer> checkedIds);
    }

    @Deprecated
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ChipGroup group, int checkedId);
    }
}
