// Stand-in for com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton: a
// MaterialButton that shows/hides and extends (text shown) / shrinks (icon only).
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.button.MaterialButton;

public class ExtendedFloatingActionButton extends MaterialButton {
    private boolean extended = true;
    private CharSequence fullText;

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public ExtendedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void show() { setVisibility(VISIBLE); }
    public void hide() { setVisibility(GONE); }
    public void extend() {
        if (extended) return;
        extended = true;
        setText(fullText);
    }
    /**
     * This clears the text with no animation, unlike the library, which keeps the text and
     * animates the width.
     */
    public void shrink() {
        if (!extended) return;
        fullText = getText();
        extended = false;
        setText(null);
    }
}
