// Stand-in for com.google.android.material.appbar.MaterialToolbar: the platform androidx.appcompat.widget.Toolbar does the work.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The navigationIconTint and titleCentered attributes are not applied here, unlike the library.
 */
public class MaterialToolbar extends androidx.appcompat.widget.Toolbar {
    public MaterialToolbar(Context context, AttributeSet attrs) { super(context, attrs); }
    public MaterialToolbar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
