// Stand-in for com.google.android.material.button.MaterialButton: a platform Button with the icon,
// stroke, corner and checked-state members the app calls.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;
import java.util.ArrayList;
import java.util.List;

public class MaterialButton extends Button implements Checkable {
    public static final int ICON_GRAVITY_START = 1, ICON_GRAVITY_TEXT_START = 2, ICON_GRAVITY_END = 3, ICON_GRAVITY_TEXT_END = 4, ICON_GRAVITY_TOP = 16;
    private Drawable icon;
    private ColorStateList iconTint, strokeColor, rippleColor;
    private int iconSize, iconPadding, iconGravity = ICON_GRAVITY_START, strokeWidth, cornerRadius;
    private boolean checkable, checked;
    private final List<OnCheckedChangeListener> checkedListeners = new ArrayList<>();

    public MaterialButton(Context context) { super(context); }
    public MaterialButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setIcon(Drawable icon) { this.icon = icon; setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null); }
    public void setIconResource(int resId) { setIcon(resId == 0 ? null : getContext().getDrawable(resId)); }
    public Drawable getIcon() { return icon; }
    public void setIconTint(ColorStateList tint) { iconTint = tint; }
    public void setIconTintResource(int resId) { iconTint = getContext().getColorStateList(resId); }
    public ColorStateList getIconTint() { return iconTint; }
    public void setIconSize(int size) { iconSize = size; }
    public int getIconSize() { return iconSize; }
    public void setIconPadding(int padding) { iconPadding = padding; }
    public int getIconPadding() { return iconPadding; }
    public void setIconGravity(int gravity) { iconGravity = gravity; }
    public int getIconGravity() { return iconGravity; }
    public void setStrokeColor(ColorStateList color) { strokeColor = color; }
    public void setStrokeColorResource(int resId) { strokeColor = getContext().getColorStateList(resId); }
    public ColorStateList getStrokeColor() { return strokeColor; }
    public void setStrokeWidth(int width) { strokeWidth = width; }
    public int getStrokeWidth() { return strokeWidth; }
    public void setCornerRadius(int radius) { cornerRadius = radius; }
    public int getCornerRadius() { return cornerRadius; }
    public void setRippleColor(ColorStateList color) { rippleColor = color; }
    public void setRippleColorResource(int resId) { rippleColor = getContext().getColorStateList(resId); }
    public void setBackgroundColor(int color) { setBackgroundTintList(ColorStateList.valueOf(color)); }

    public void setCheckable(boolean checkable) { this.checkable = checkable; }
    public boolean isCheckable() { return checkable; }
    @Override public boolean isChecked() { return checked; }
    @Override public void setChecked(boolean checked) {
        if (!checkable || this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        for (OnCheckedChangeListener l : new ArrayList<>(checkedListeners)) l.onCheckedChanged(this, checked);
    }
    @Override public void toggle() { setChecked(!checked); }
    @Override public boolean performClick() { if (checkable) toggle(); return super.performClick(); }
    public void addOnCheckedChangeListener(OnCheckedChangeListener l) { checkedListeners.add(l); }
    public void removeOnCheckedChangeListener(OnCheckedChangeListener l) { checkedListeners.remove(l); }
    public void clearOnCheckedChangeListeners() { checkedListeners.clear(); }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialButton button, boolean isChecked);
    }
}
