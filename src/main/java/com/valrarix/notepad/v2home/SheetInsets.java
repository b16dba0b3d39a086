package com.valrarix.notepad.v2home;

import android.app.Dialog;
import android.view.View;

import unnamed.bs2;
import unnamed.rh6;
import unnamed.tb0;

final class SheetInsets {

   private SheetInsets() {
    }

    public static int navBarExtra(Dialog dialog, View sheet, rh6 insets) {
        bs2 nav = insets.a.f(2);
        bs2 ime = insets.a.f(8);
        boolean edgeToEdge = dialog instanceof tb0
                && ((tb0) dialog).getEdgeToEdgeEnabled();
        View container = sheet.getParent() instanceof View ? (View) sheet.getParent() : null;
        boolean containerPads = container != null && container.getPaddingBottom() > 0;
        // Extra bottom space is needed only in edge-to-edge mode when the sheet's parent is not
        // already padding for the navigation bar.
        if (!edgeToEdge || containerPads) {
            return 0;
        }
        // The keyboard inset is subtracted so an open keyboard that covers the navigation bar adds
        // no space; the result is never negative.
        return Math.max(0, nav.d - ime.d);
    }
}
