/*
 * Holds one of three deferred actions as a Runnable, picked by an integer tag and applied to a
 * stored receiver and argument only when run() is called.
 */
package com.valrarix.notepad;

import com.valrarix.notes.search.MaterialSearchView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import java.util.HashMap;

public final class DispatchRunnable implements Runnable {
    // selects which action run() performs
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Kind 0 passes a HashMap to FragmentCalendar$1$1 and kind 1 a NativeAd to
        // MainActivity$21; every other value takes the search-listener case. A receiver or
        // argument of the wrong type fails here with ClassCastException.
        switch (kind) {
            case 0:
                FragmentCalendar$1$1.invokeRunDisplayNotes((FragmentCalendar$1$1) receiver, (HashMap) argument);
                return;
            case 1:
                MainActivity$21.displayNativeAd((MainActivity$21) receiver, (NativeAd) argument);
                return;
            default:
                MainActivity$23.applyQueryListener((MainActivity$23) receiver, (MaterialSearchView.OnQueryTextListener) argument);
                return;
        }
    }
}
