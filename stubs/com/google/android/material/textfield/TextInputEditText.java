// Stand-in for com.google.android.material.textfield.TextInputEditText: the platform androidx.appcompat.widget.AppCompatEditText does the work.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputEditText extends androidx.appcompat.widget.AppCompatEditText {
    public TextInputEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
