/*
 * Handles a check box change by passing the two text fields, the button, the check box and its new
 * state to PreferenceSyncFragment$8.updateConfirmButtonState for kind 0, or to
 * PreferenceSyncSubFragment$3.onCheckboxChanged for any other kind. Unlike the click listeners, it
 * holds no owner object, so both handlers work from the views alone.
 */
package com.valrarix.notepad.settings;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final EditText firstEditText;

    public final EditText secondEditText;

    /**
     * Passed through to the handler; this class never changes the button itself.
     */
    public final Button toggleButton;

    public SyncToggleListener(EditText firstEditText, EditText secondEditText, Button toggleButton, int kind) {
        this.kind = kind;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // The check box argument is the view whose state changed, not a stored reference, so one
        // instance can serve any check box it is attached to.
        switch (kind) {
            case 0:
                PreferenceSyncFragment$8.updateConfirmButtonState(
                        firstEditText,
                        secondEditText,
                        toggleButton,
                        checkBox,
                        isChecked
                );
                return;
            default:
                PreferenceSyncSubFragment$3.onCheckboxChanged(
                        firstEditText,
                        secondEditText,
                        toggleButton,
                        checkBox,
                        isChecked
                );
                return;
        }
    }
}
