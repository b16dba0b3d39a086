/*
 * Extends BottomSheetDialog, keeping both of its constructors, and on every start forces the sheet
 * open fully expanded.
 */
package com.valrarix.notepad.utils;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's bottom sheet: it opens fully expanded (no half-open step), so input sheets show their
 * buttons above the keyboard.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {
    public CustomBottomSheetDialog(Context context) {
        super(context);
    }

    public CustomBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These run after super.onStart and on each start, so a dialog shown a second time also
        // opens expanded.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
