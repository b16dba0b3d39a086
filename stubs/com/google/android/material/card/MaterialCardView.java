// Stand-in for com.google.android.material.card.MaterialCardView: a FrameLayout with the card's stroke
// and checked members.
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout implements Checkable {
    private ColorStateList strokeColor;
    private boolean checkable, checked;
    private OnCheckedChangeListener checkedListener;

    public MaterialCardView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setStrokeColor(int color) { strokeColor = ColorStateList.valueOf(color); }
    public int getStrokeColor() { return strokeColor == null ? 0 : strokeColor.getDefaultColor(); }
    /**
     * The width is ignored and no stroke is drawn here, unlike the library.
     */
    public void setStrokeWidth(int width) { }

    @Override public boolean isChecked() { return checked; }
    /**
     * This checks the card even when it is not checkable, unlike the library, whose setChecked
     * does nothing then.
     */
    @Override public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        if (checkedListener != null) checkedListener.onCheckedChanged(this, checked);
    }
    @Override public void toggle() { if (checkable && isEnabled()) setChecked(!checked); }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialCardView card, boolean isChecked);
    }
}
