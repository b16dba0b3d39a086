/*
 * Sends a button click, with the stored DialogHelper, to
 * PreferenceSyncFragment$8.dismissDialogOnClick for kind 0 or to
 * PreferenceSyncSubFragment$3.onDialogButtonClick for any other kind.
 */
package com.valrarix.notepad.settings;

import android.view.View;

import unnamed.DialogHelper;

public final class SyncButtonClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; it picks the handler on every click.
     */
    public final int kind;

    public final DialogHelper target;

    public SyncButtonClickListener(DialogHelper target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PreferenceSyncFragment$8.dismissDialogOnClick(target, view);
                return;
            default:
                PreferenceSyncSubFragment$3.onDialogButtonClick(target, view);
                return;
        }
    }
}
