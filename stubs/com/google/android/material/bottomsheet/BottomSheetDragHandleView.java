// Stand-in for com.google.android.material.bottomsheet.BottomSheetDragHandleView: the platform androidx.appcompat.widget.AppCompatImageView does the work.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No click-to-expand or collapse of the parent sheet here, unlike the library.
 */
public class BottomSheetDragHandleView extends androidx.appcompat.widget.AppCompatImageView {
    public BottomSheetDragHandleView(Context context, AttributeSet attrs) { super(context, attrs); }
    public BottomSheetDragHandleView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
