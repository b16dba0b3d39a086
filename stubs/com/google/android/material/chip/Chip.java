// Stand-in for com.google.android.material.chip.Chip: a platform CheckBox (text + checked state) that
// can be made uncheckable; a ChipGroup parent hears its checked changes.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    private boolean checkable = true;

    public Chip(Context context, AttributeSet attrs) { super(context, attrs); setButtonDrawable(null); }
    public Chip(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); setButtonDrawable(null); }

    @Override
    public void setChecked(boolean checked) {
        // Refuses only checking while uncheckable, whereas Material's Chip ignores every
        // setChecked call while it is not checkable.
        if (!checkable && checked) return;
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && getParent() instanceof ChipGroup) ((ChipGroup) getParent()).onChipChecked(this, checked);
    }
    @Override public void toggle() { if (checkable) super.toggle(); }

    public void setCheckable(boolean checkable) { this.checkable = checkable; }

    public void setChipBackgroundColorResource(int id) { setBackgroundTintList(getContext().getColorStateList(id)); }
}
