/*
 * Passes a dialog button click, with its which value, to a static handler chosen by kind:
 * PreferenceSyncFragment$16.cancelRestoreFromZip for 0, and
 * PreferenceSyncSubFragment$11.onDialogClick otherwise.
 */
package com.valrarix.notepad.settings;

import android.content.DialogInterface;

import unnamed.DialogCallback;

public final class SyncDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final DialogCallback target;

    public SyncDialogClickListener(DialogCallback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The target is cast to the class that matches the kind, so pairing a kind with the other
        // class's callback throws ClassCastException.
        switch (kind) {
            case 0:
                PreferenceSyncFragment$16.cancelRestoreFromZip((PreferenceSyncFragment$16) target, dialog, which);
                return;
            default:
                PreferenceSyncSubFragment$11.onDialogClick((PreferenceSyncSubFragment$11) target, dialog, which);
                return;
        }
    }
}
