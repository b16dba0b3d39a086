/*
 * Builds and shows the dialogs that report a PDF export: a failure dialog carrying the error
 * message, and a success dialog with the file's name, size in megabytes and a share button. Both
 * dialogs are inflated from layouts, set on a MaterialAlertDialogBuilder and created inside
 * runOnUiThread. The created Dialog is kept in a field that the OK button's listener dismisses.
 * shareFile and getFileSizeFromUri are public and static, so other code can call them without a
 * dialog instance.
 */
package com.valrarix.notes.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ExportToPDFDialog {

    private Dialog exportToPdfDialog;
    /**
     * Holds the success dialog created in showSuccessDialog, which its OK button dismisses.
     */
    private Dialog exportHtmlCompletedDialog;

    public void showFailureDialog(Throwable t, Activity ctx) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx, 0);
        View dialogContainer = ctx.getLayoutInflater().inflate(R.layout.dialog_export_pdf_failed, null);

        TextView titleView = dialogContainer.findViewById(R.id.dialog_action_title);
        titleView.setText(ctx.getText(R.string.export_to_txt_failure_dialog_title));

        TextView messageView = dialogContainer.findViewById(R.id.backup_failure_message);
        // Without a message, the layout's own text remains.
        if (t.getMessage() != null) {
            messageView.setText(t.getMessage());
        }

        View okButton = dialogContainer.findViewById(R.id.dialog_button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in the field at click time, which is set only after
                // the runOnUiThread block calls create().
                exportToPdfDialog.dismiss();
            }
        });

        builder.setView(dialogContainer);

        // show dialog
        if (!ctx.isFinishing()) {
            // The dialog is created only when the activity is not finishing. It is created on the
            // UI thread, so callers on worker threads can use this method.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exportToPdfDialog = builder.create();
                    exportToPdfDialog.show();
                }
            });
        }
    }

    /**
     * Looks up the name in this order: the provider's DISPLAY_NAME for content URIs, then the last
     * path segment, then the filename argument. A content URI whose query throws still gets the
     * path-segment fallback.
     */
    private String getFileNameFromUri(Activity ctx, Uri uri, String filename) {
        String result = null;
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        result = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result == null && uri.getLastPathSegment() != null) {
            result = uri.getLastPathSegment();
        }

        return result != null ? result : filename;
    }

    /**
     * Queries MediaStore's SIZE column, and any exception or an empty cursor gives 0. The cursor
     * is closed in finally whenever one was opened.
     */
    public static long getFileSizeFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        long size = 0;

        try {
            String[] projection = {MediaStore.MediaColumns.SIZE};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                size = cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Opens a system chooser titled .PDF to send the URI as application/pdf, granting the
     * receiving app read access to it.
     */
    public static void shareFile(Uri pdfUri, Context ctx) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(shareIntent, ".PDF"));
    }

    public void showSuccessDialog(Uri pdfFileUri, String filename, Activity context) {
        final MaterialAlertDialogBuilder exportCompletedBuilder = new MaterialAlertDialogBuilder(context, 0);
        View exportCompletedDialogView = context.getLayoutInflater().inflate(R.layout.dialog_export_pdf_completed, null);

        TextView titleView = exportCompletedDialogView.findViewById(R.id.dialog_action_title);
        titleView.setText(R.string.pdf_export_completed);

        TextView messageView = exportCompletedDialogView.findViewById(R.id.backup_completed_message);
        String fileName = getFileNameFromUri(context, pdfFileUri, filename);
        // Dividing bytes by 1048576 gives mebibytes, so 524,288 bytes is 0.5, shown as 0.50 MB
        // with two decimals in the default locale.
        double fileSizeMb = getFileSizeFromUri(context, pdfFileUri) / 1048576.0;
        messageView.setText(fileName + " (" + String.format("%.2f", fileSizeMb) + " MB)");

        View shareButton = exportCompletedDialogView.findViewById(R.id.backup_completed_share_button);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile(pdfFileUri, context);
            }
        });

        View okButton = exportCompletedDialogView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportHtmlCompletedDialog.dismiss();
            }
        });

        exportCompletedBuilder.setView(exportCompletedDialogView);
        // Shown without checking isFinishing, unlike the failure dialog.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exportHtmlCompletedDialog = exportCompletedBuilder.create();
                exportHtmlCompletedDialog.show();
            }
        });
    }
}
