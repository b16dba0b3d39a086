/*
 * Shows the outcome of restoring notes from a zip. Per instance, showRestoreCompletedDialog shows
 * a fixed success layout and showBackupFailureDialog shows the throwable's message in the restore
 * failure layout. The dialogs are stored through static accessors that take the instance, so each
 * OK button dismisses the dialog this instance last created. Creation and showing are posted to
 * the UI thread, so callers may run on a background thread.
 */
package com.valrarix.notepad.settings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RestoreZipDialog {
    /**
     * Assigned in the UI runnable of showRestoreCompletedDialog and read by its OK button.
     */
    private Dialog restoreZipCompletedDialog;
    private Dialog restoreZipFailedDialog;

    public static Dialog getRestoreZipCompletedDialog(RestoreZipDialog restoreZipDialog){
        return restoreZipDialog.restoreZipCompletedDialog;
    }

    public static Dialog getRestoreZipFailedDialog(RestoreZipDialog restoreZipDialog) {
        return restoreZipDialog.restoreZipFailedDialog;
    }

    public static void setRestoreZipCompletedDialog(RestoreZipDialog restoreZipDialog, AlertDialog alertDialog2) {
        restoreZipDialog.restoreZipCompletedDialog = alertDialog2;
    }


    public static void setRestoreZipFailedDialog(RestoreZipDialog restoreZipDialog, AlertDialog alertDialog2) {
        restoreZipDialog.restoreZipFailedDialog = alertDialog2;
    }

    /**
     * Inflates the restore failure layout and puts the throwable's message into it.
     */
    public void showBackupFailureDialog(Throwable throwable, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_restore_failed, null);

        TextView text = dialogView.findViewById(R.id.backup_failure_message);

        // Without a message, the layout's default text is kept.
        if (throwable.getMessage() != null) {
            text.setText(throwable.getMessage());
        }

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the field at click time, after the runnable below has stored the
                // dialog.
                getRestoreZipFailedDialog(RestoreZipDialog.this).dismiss();
            }
        });

        builder.setView(dialogView);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRestoreZipFailedDialog(RestoreZipDialog.this, builder.create());
                getRestoreZipFailedDialog(RestoreZipDialog.this).show();
            }
        });
    }

    /**
     * The success dialog carries no dynamic text; it only wires the OK button.
     */
    public void showRestoreCompletedDialog(Uri uri, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_restore_completed, null);

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRestoreZipCompletedDialog(RestoreZipDialog.this).dismiss();
            }
        });

        builder.setView(dialogView);

        // The dialog must be stored before show so the OK button's lookup finds it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRestoreZipCompletedDialog(RestoreZipDialog.this, builder.create());
                getRestoreZipCompletedDialog(RestoreZipDialog.this).show();
            }
        });
    }

}
