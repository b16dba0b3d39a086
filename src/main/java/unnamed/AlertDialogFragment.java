/*
 * Dialog fragment that either shows a dialog handed to it through the dialog field or lazily
 * builds a blank AlertDialog from its activity, and forwards cancellation to an optional listener.
 * Callers set dialog and cancelListener before the framework calls onCreateDialog and onCancel.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.common.base.Preconditions;

public class AlertDialogFragment extends DialogFragment {
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public AlertDialog alertDialog;

    public AlertDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancellation is only forwarded when a listener has been set; otherwise it is silently
        // ignored.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // A preset dialog wins and is returned unchanged, skipping the setShowsDialog call and the
        // AlertDialog fallback.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        setShowsDialog(false);
        // The built AlertDialog is cached, so repeated onCreateDialog calls return the same
        // instance instead of building a new one.
        if (this.alertDialog == null) {
            Activity activity = getActivity();
            // Fails with NullPointerException if the fragment is not attached to an activity when
            // the fallback dialog is needed.
            Preconditions.checkNotNull(activity);
            this.alertDialog = new AlertDialog.Builder(activity).create();
        }
        return this.alertDialog;
    }

    public AlertDialogFragment(int i) {
    }
}
