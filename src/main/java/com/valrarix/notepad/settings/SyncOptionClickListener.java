/*
 * Holds two text fields, a check box and a DialogHelper from construction. On click it hands them,
 * with the clicked button, to a static confirm handler:
 * PreferenceSyncFragment$8.confirmEncryptedBackupPassword for kind 0, or
 * PreferenceSyncSubFragment$3.onConfirmClick for any other kind. It stores view references rather
 * than their text, so nothing is read until the handler runs.
 */
package com.valrarix.notepad.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import unnamed.DialogHelper;
import unnamed.PreferenceCallback;

public final class SyncOptionClickListener implements View.OnClickListener {

    public final int kind;

    /**
     * Cast to PreferenceSyncFragment$8 or PreferenceSyncSubFragment$3 according to kind; an owner
     * of the other type throws ClassCastException.
     */
    public final PreferenceCallback owner;

    public final EditText firstEditText;

    public final EditText secondEditText;

    public final CheckBox checkBox;

    public final DialogHelper dialogHelper;

    public SyncOptionClickListener(
            PreferenceCallback owner,
            EditText firstEditText,
            EditText secondEditText,
            CheckBox checkBox,
            DialogHelper dialogHelper,
            int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.checkBox = checkBox;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View button) {
        // Both handlers get the same arguments in the same order and differ only in the owner's
        // type.
        switch (kind) {
            case 0:
                PreferenceSyncFragment$8.confirmEncryptedBackupPassword(
                        (PreferenceSyncFragment$8) owner,
                        firstEditText,
                        secondEditText,
                        checkBox,
                        dialogHelper,
                        button
                );
                return;
            default:
                PreferenceSyncSubFragment$3.onConfirmClick(
                        (PreferenceSyncSubFragment$3) owner,
                        firstEditText,
                        secondEditText,
                        checkBox,
                        dialogHelper,
                        button
                );
                return;
        }
    }
}
