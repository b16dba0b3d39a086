/*
 * Shows the outcome of a zip backup. The caller passes the written file's Uri to
 * showBackupCompletedDialog, which reads the file's size, shows it with a share button and logs a
 * size-bucket event. On failure the caller passes the throwable to showBackupFailureDialog
 * instead. Both dialogs live in static fields shared by every caller, so each OK button dismisses
 * the dialog that was last created. Views are inflated on the calling thread, but dialogs are
 * created and shown on the UI thread.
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
import com.valrarix.notepad.utils.Tools;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BackupZipDialog {
    /**
     * Assigned on the UI thread each time the completed dialog is shown, and read by its OK button
     * to dismiss it.
     */
    static Dialog backupZipCompletedDialog;
    private static Dialog backupZipFailureDialog;

    public static  Dialog getBackupZipFailureDialog(){
        return backupZipFailureDialog;
    }

    public static void setBackupZipFailureDialog(AlertDialog alertDialog2) {
        backupZipFailureDialog = alertDialog2;
    }

    /**
     * Queries the content resolver for the OpenableColumns.SIZE column of the first row. It
     * returns 0 when there is no cursor or no row, or when the query throws, since the exception
     * is only printed. The cursor is always closed in finally.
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
        shareIntent.setType("application/zip");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the zip through this Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
    }

    public static void showBackupCompletedDialog(Uri uri, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_backup_completed, null);

        TextView backup_completed_message = dialogView.findViewById(R.id.backup_completed_message);
        // Divides bytes by 1,048,576 as a double: 3,670,016 bytes give 3.5, shown as "3.50" by the
        // two-decimal format in the default locale.
        double sizeInMB = (double) getFileSizeFromUri(context, uri) / (1024 * 1024);
        String formattedValue = String.format("%." + 2 + "f", sizeInMB);

        // The shown name is rebuilt from the current date, not read from the Uri.
        backup_completed_message.setText("backup_" + Tools.getCurrentDate() + ".zip " + "(" + formattedValue + " MB" + ")");

        // This is integer division, so the size is truncated to whole MB: 7,340,032 bytes give 7
        // and land in the 5-to-10 bucket, and anything under 1 MB gives 0.
        BackupZipDialog.trackBackupZipSize(getFileSizeFromUri(context, uri) / (1024 * 1024));

        dialogView.findViewById(R.id.backup_completed_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(uri, context);
            }
        });

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time; the UI runnable below assigns it before the
                // dialog appears.
                backupZipCompletedDialog.dismiss();
            }
        });

        builder.setView(dialogView);

        // Creating and showing happen on the UI thread, so this method may be called from a
        // background thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backupZipCompletedDialog = builder.create();
                backupZipCompletedDialog.show();
            }
        });
    }

    public static void showBackupFailureDialog(Throwable throwable, Activity context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        final View dialogView =
                context.getLayoutInflater().inflate(R.layout.dialog_backup_failed, null);

        TextView text = dialogView.findViewById(R.id.backup_failure_message);

        // A null message leaves the layout's own text in place.
        if (throwable.getMessage() != null) {
            text.setText(throwable.getMessage());
        }

        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackupZipFailureDialog().dismiss();
            }
        });

        builder.setView(dialogView);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBackupZipFailureDialog(builder.create());
                getBackupZipFailureDialog().show();
            }
        });
    }

    /**
     * Logs exactly one event. Bounds are inclusive, so 5 falls in the first bucket and 6 in the
     * second.
     */
    public static void trackBackupZipSize(long size) {
        if (size <= 5) {
            Tools.logEvent("backup_zip_size_up_to_5_mb");
        } else if (size <= 10) {
            Tools.logEvent("backup_zip_size_5_to_10_mb");
        } else if (size <= 20) {
            Tools.logEvent("backup_zip_size_10_to_20_mb");
        } else if (size <= 50) {
            Tools.logEvent("backup_zip_size_30_to_50_mb");
        } else if (size <= 100) {
            Tools.logEvent("backup_zip_size_50_to_100_mb");
        } else {
            Tools.logEvent("backup_zip_size_100_plus_mb");
        }
    }

}
