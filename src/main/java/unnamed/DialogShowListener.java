/*
 * OnShowListener that keeps an EditText and the Activity. When the dialog appears, it passes them
 * together with the dialog to one of four helpers chosen by kind.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.utils.Tools;

public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final int kind; public final Activity activity;
  public final EditText editText;

  public DialogShowListener(EditText editText, Activity activity, int i) {
    this.kind = i; this.editText = editText; this.activity = activity;
  }

  @Override
  public final void onShow(final DialogInterface dialog) {
    // Kind 0 goes to the rename-dialog helper, 1 to the select-all helper and 2 to the new-folder
    // helper. Any other value goes to the generic input helper.
    switch (this.kind) {
      case 0:
        ScannerDialogs.onRenameDialogShow(this.editText, this.activity, dialog);
        return;
      case 1:
        Tools.showInputDialogAndSelectAll(this.editText, this.activity, dialog);
        return;
      case 2:
        Tools.onNewFolderDialogShow(this.editText, this.activity, dialog);
        return;
      default:
        Tools.onInputDialogShow(this.editText, this.activity, dialog);
        return;
    }
  }
}
