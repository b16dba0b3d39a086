/*
 * On a dialog cancel, calls PreferenceSyncFragment$16.onRestoreDialogDismiss when kind is 0, or
 * PreferenceSyncSubFragment$11.onDialogCancel for any other kind, passing only the cancelled
 * dialog; it holds no target.
 */
package com.valrarix.notepad.settings;

import android.content.DialogInterface;

public final class SyncCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;

    public SyncCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                PreferenceSyncFragment$16.onRestoreDialogDismiss(dialog);
                return;
            default:
                PreferenceSyncSubFragment$11.onDialogCancel(dialog);
                return;
        }
    }
}
