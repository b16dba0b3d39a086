/*
 * Shows the outcome of exporting notes to HTML. After a successful export, the caller passes the
 * file's Uri to showSuccessDialog, which reads the size through the content resolver and shows it
 * with a share button. After a failure, the caller passes the throwable to showFailureDialog,
 * which shows its message. Each instance holds its own pair of dialog references, reached through
 * static accessors that take the instance. The OK buttons therefore dismiss the dialog that this
 * instance last created, and creation and showing are posted to the UI thread.
 */
package com.valrarix.notepad.settings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ExportHTMLDialog {
    /**
     * Assigned in the UI runnable of showSuccessDialog and read by that dialog's OK button.
     */
    private Dialog exportHtmlCompletedDialog;
    private Dialog exportHtmlFailedDialog;

    public static Dialog getExportHtmlCompletedDialog(ExportHTMLDialog exportHTMLDialog){
        return exportHTMLDialog.exportHtmlCompletedDialog;
    }

    public static Dialog getExportHtmlFailedDialog(ExportHTMLDialog exportHTMLDialog){
        return exportHTMLDialog.exportHtmlFailedDialog;
    }

    public static void setExportHtmlCompletedDialog(ExportHTMLDialog exportHTMLDialog, AlertDialog alertDialog2) {
        exportHTMLDialog.exportHtmlCompletedDialog = alertDialog2;
    }

    public static void setExportHtmlFailedDialog(ExportHTMLDialog exportHTMLDialog, AlertDialog alertDialog2) {
        exportHTMLDialog.exportHtmlFailedDialog = alertDialog2;
    }

    /**
     * Returns the first row's OpenableColumns.SIZE value, or 0 when the query gives no cursor or
     * no row, or throws. The cursor is closed in every case.
     */
    public static long getFileSizeFromUri(Context context, Uri fileUri) {
        long size = 0;
        Cursor cursor = null;
        try {
            String[] projection = { OpenableColumns.SIZE };
            cursor = context.getContentResolver().query(fileUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                size = cursor.getLong(sizeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    public static void shareFile(Uri uri, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the exported file through the Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "HTML"));
    }

    public void showFailureDialog(Throwable throwable, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_export_html_failed, null);

        TextView text = dialogView.findViewById(R.id.backup_failure_message);

        // When the throwable has no message, the layout's default text stays.
        if (throwable.getMessage() != null) {
            text.setText(throwable.getMessage());
        }

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the field when clicked, after the UI runnable has stored the dialog.
                getExportHtmlFailedDialog(ExportHTMLDialog.this).dismiss();
            }
        });

        builder.setView(dialogView);

        // The failure dialog is only posted while the activity is not finishing, so no window is
        // added to an activity that is closing.
        if (!context.isFinishing()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setExportHtmlFailedDialog(ExportHTMLDialog.this, builder.create());
                    getExportHtmlFailedDialog(ExportHTMLDialog.this).show();
                }
            });
        }
    }

    public void showSuccessDialog(Uri uri, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_export_html_completed, null);

        TextView backup_completed_message = dialogView.findViewById(R.id.backup_completed_message);
        // Converts bytes to MB as a double: 524,288 bytes give 0.5, shown as "0.50". A lookup that
        // failed shows "0.00".
        double sizeInMB = (double) getFileSizeFromUri(context, uri) / (1024 * 1024);
        String formattedValue = String.format("%." + 2 + "f", sizeInMB);

        // The file name shown is always "notes.html", whatever the Uri points to.
        backup_completed_message.setText("notes.html" + " (" + formattedValue + " MB" + ")");

        dialogView.findViewById(R.id.backup_completed_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(uri, context);
            }
        });

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExportHtmlCompletedDialog(ExportHTMLDialog.this).dismiss();
            }
        });

        builder.setView(dialogView);

        // Unlike the failure path, this posts without checking whether the activity is finishing.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setExportHtmlCompletedDialog(ExportHTMLDialog.this, builder.create());
                getExportHtmlCompletedDialog(ExportHTMLDialog.this).show();
            }
        });
    }




}
