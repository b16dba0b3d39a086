// Stand-in for com.google.android.material.chip.Chip: a platform CheckBox (text + checked state) with
// the chip colour, icon and close-icon members; a ChipGroup parent hears its checked changes.
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    private boolean checkable = true;
    private ColorStateList chipBackgroundColor, chipStrokeColor, chipIconTint;
    private Drawable chipIcon, closeIcon, checkedIcon;
    private boolean closeIconVisible, chipIconVisible = true, checkedIconVisible = true;
    private float chipStrokeWidth, chipCornerRadius, chipMinHeight;
    private OnClickListener closeIconClickListener;

    public Chip(Context context) { super(context); setButtonDrawable(null); }
    public Chip(Context context, AttributeSet attrs) { super(context, attrs); setButtonDrawable(null); }
    public Chip(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); setButtonDrawable(null); }

    @Override
    public void setChecked(boolean checked) {
        if (!checkable && checked) return;
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && getParent() instanceof ChipGroup) ((ChipGroup) getParent()).onChipChecked(this, checked);
    }
    @Override public void toggle() { if (checkable) super.toggle(); }

    public void setCheckable(boolean checkable) { this.checkable = checkable; }
    public boolean isCheckable() { return checkable; }
    public void setCheckableResource(int id) { setCheckable(getResources().getBoolean(id)); }

    public void setChipBackgroundColor(ColorStateList color) { chipBackgroundColor = color; }
    public void setChipBackgroundColorResource(int id) { chipBackgroundColor = getContext().getColorStateList(id); }
    public ColorStateList getChipBackgroundColor() { return chipBackgroundColor; }
    public void setChipStrokeColor(ColorStateList color) { chipStrokeColor = color; }
    public void setChipStrokeColorResource(int id) { chipStrokeColor = getContext().getColorStateList(id); }
    public ColorStateList getChipStrokeColor() { return chipStrokeColor; }
    public void setChipStrokeWidth(float width) { chipStrokeWidth = width; }
    public void setChipStrokeWidthResource(int id) { chipStrokeWidth = getResources().getDimension(id); }
    public void setChipCornerRadius(float radius) { chipCornerRadius = radius; }
    public void setChipMinHeight(float height) { chipMinHeight = height; }
    public void setEnsureMinTouchTargetSize(boolean flag) {}

    public void setChipIcon(Drawable icon) { chipIcon = icon; }
    public void setChipIconResource(int id) { chipIcon = id == 0 ? null : getContext().getDrawable(id); }
    public Drawable getChipIcon() { return chipIcon; }
    public void setChipIconTint(ColorStateList tint) { chipIconTint = tint; }
    public void setChipIconTintResource(int id) { chipIconTint = getContext().getColorStateList(id); }
    public void setChipIconVisible(boolean visible) { chipIconVisible = visible; }
    public boolean isChipIconVisible() { return chipIconVisible; }
    public void setChipIconSize(float size) {}
    public void setCheckedIcon(Drawable icon) { checkedIcon = icon; }
    public void setCheckedIconVisible(boolean visible) { checkedIconVisible = visible; }
    public boolean isCheckedIconVisible() { return checkedIconVisible; }

    public void setCloseIcon(Drawable icon) { closeIcon = icon; }
    public void setCloseIconResource(int id) { closeIcon = id == 0 ? null : getContext().getDrawable(id); }
    public void setCloseIconVisible(boolean visible) { closeIconVisible = visible; }
    public boolean isCloseIconVisible() { return closeIconVisible; }
    public void setCloseIconTint(ColorStateList tint) {}
    public void setOnCloseIconClickListener(OnClickListener listener) { closeIconClickListener = listener; }
    /** What a tap on the close icon does. */
    public void setTextAppearanceResource(int id) { setTextAppearance(id); }
}
