/*
 * Gives the extra bottom space a bottom sheet needs for the navigation bar. It returns 0 unless
 * the dialog is an edge-to-edge BottomSheetDialog whose parent container has no bottom padding.
 * Otherwise it gives the nav-bar inset minus the keyboard inset, never below 0: nav 48 with ime 0
 * gives 48, and ime 300 gives 0.
 */
package com.valrarix.notepad.v2home;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

import android.app.Dialog;
import android.view.View;


final class SheetInsets {

   private SheetInsets() {
    }

    public static int navBarExtra(Dialog dialog, View sheet, WindowInsetsCompat insets) {
        Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        boolean edgeToEdge = dialog instanceof BottomSheetDialog
                && ((BottomSheetDialog) dialog).getEdgeToEdgeEnabled();
        View container = sheet.getParent() instanceof View ? (View) sheet.getParent() : null;
        boolean containerPads = container != null && container.getPaddingBottom() > 0;
        if (!edgeToEdge || containerPads) {
            return 0;
        }
        return Math.max(0, nav.bottom - ime.bottom);
    }
}
