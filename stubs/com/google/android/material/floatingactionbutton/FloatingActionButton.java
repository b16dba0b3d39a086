// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: the platform android.widget.ImageButton does the work.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws plain image-button chrome here, not the library's circular, elevated button.
 */
public class FloatingActionButton extends android.widget.ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
