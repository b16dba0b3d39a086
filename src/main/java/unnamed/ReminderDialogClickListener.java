/*
 * Forwards each dialog button click, with its dialog and button index, to
 * ReminderBottomDialog.dismissDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.valrarix.notepad.utils.ReminderBottomDialog;

public final class ReminderDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReminderBottomDialog.dismissDialog(dialogInterface, i);
    }

}
