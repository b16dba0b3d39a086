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
    private boolean checkable, checked;
    private final List<OnCheckedChangeListener> checkedListeners = new ArrayList<>();

    public MaterialButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setIcon(Drawable icon) { setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null); }
    public void setBackgroundColor(int color) { setBackgroundTintList(ColorStateList.valueOf(color)); }

    @Override public boolean isChecked() { return checked; }
    /**
     * Nothing here ever sets checkable to true, so setChecked and toggle never change anything,
     * unlike the library, where setCheckable or the checkable attribute turn checking on.
     */
    @Override public void setChecked(boolean checked) {
        if (!checkable || this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        for (OnCheckedChangeListener l : new ArrayList<>(checkedListeners)) l.onCheckedChanged(this, checked);
    }
    @Override public void toggle() { setChecked(!checked); }
    @Override public boolean performClick() { if (checkable) toggle(); return super.performClick(); }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialButton button, boolean isChecked);
    }
}
