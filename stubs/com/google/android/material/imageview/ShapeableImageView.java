// Stand-in for com.google.android.material.imageview.ShapeableImageView: the platform androidx.appcompat.widget.AppCompatImageView does the work.
package com.google.android.material.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No shape clipping or stroke is drawn here, unlike the library, which clips to its shape
 * appearance.
 */
public class ShapeableImageView extends androidx.appcompat.widget.AppCompatImageView {
    public ShapeableImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
