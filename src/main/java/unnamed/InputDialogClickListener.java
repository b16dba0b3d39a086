/*
 * Click handler that passes the dialog's text field, callback and dialog, plus the clicked view,
 * to one of two Tools handlers chosen by a mode fixed at construction.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Tools;

public final class InputDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final EditText input;
    public final InputDialogListener listener;
    public final CustomBottomSheetDialog dialog;

    public InputDialogClickListener(EditText input, InputDialogListener listener, CustomBottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.input = input;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 goes to the confirm handler, and every other value, negatives included, goes
        // to the submit handler.
        switch (mode) {
            case 0: {
                Tools.onInputConfirmClick(input, listener, dialog, v);
                return;
            }
            default: {
                Tools.onInputSubmitClick(input, listener, dialog, v);
                return;
            }
        }
    }

}
