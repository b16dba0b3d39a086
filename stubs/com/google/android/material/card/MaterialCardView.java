// Stand-in for com.google.android.material.card.MaterialCardView: a FrameLayout with the card colour,
// stroke, radius and checked members.
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout implements Checkable {
    private ColorStateList cardBackgroundColor, strokeColor;
    private int strokeWidth;
    private float radius, cardElevation;
    private boolean checkable, checked;
    private OnCheckedChangeListener checkedListener;

    public MaterialCardView(Context context) { super(context); }
    public MaterialCardView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setCardBackgroundColor(int color) { setCardBackgroundColor(ColorStateList.valueOf(color)); }
    public void setCardBackgroundColor(ColorStateList color) { cardBackgroundColor = color; setBackgroundColor(color == null ? 0 : color.getDefaultColor()); }
    public ColorStateList getCardBackgroundColor() { return cardBackgroundColor; }
    public void setStrokeColor(int color) { strokeColor = ColorStateList.valueOf(color); }
    public void setStrokeColor(ColorStateList color) { strokeColor = color; }
    public int getStrokeColor() { return strokeColor == null ? 0 : strokeColor.getDefaultColor(); }
    public ColorStateList getStrokeColorStateList() { return strokeColor; }
    public void setStrokeWidth(int width) { strokeWidth = width; }
    public int getStrokeWidth() { return strokeWidth; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getRadius() { return radius; }
    public void setCardElevation(float elevation) { cardElevation = elevation; setElevation(elevation); }
    public float getCardElevation() { return cardElevation; }
    public void setContentPadding(int left, int top, int right, int bottom) { setPadding(left, top, right, bottom); }
    public void setUseCompatPadding(boolean use) {}
    public void setPreventCornerOverlap(boolean prevent) {}
    public void setRippleColor(ColorStateList color) {}

    public void setCheckable(boolean checkable) { this.checkable = checkable; }
    public boolean isCheckable() { return checkable; }
    @Override public boolean isChecked() { return checked; }
    @Override public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        if (checkedListener != null) checkedListener.onCheckedChanged(this, checked);
    }
    @Override public void toggle() { if (checkable && isEnabled()) setChecked(!checked); }
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) { checkedListener = listener; }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialCardView card, boolean isChecked);
    }
}
