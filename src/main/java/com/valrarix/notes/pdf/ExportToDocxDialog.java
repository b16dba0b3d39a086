/*
 * Builds and shows the dialogs that report the result of a DOCX export: a failure dialog with the
 * error text, and a success dialog showing the exported file's name, its size in megabytes and a
 * share button. Each dialog is inflated from a layout, handed to a MaterialAlertDialogBuilder and
 * created on the UI thread. The created Dialog is stored in a field so its OK button can dismiss
 * it later. The name and size are read through the content resolver, with fallbacks when a query
 * yields nothing.
 */
package com.valrarix.notes.pdf;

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

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ExportToDocxDialog {
    /**
     * Holds the failure dialog once it is shown; its OK button dismisses whatever this field
     * refers to at click time.
     */
    private Dialog exportToDocxDialog;
    private Dialog exportDocxCompletedDialog;

    public void showFailureDialog(Throwable t, Activity ctx) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx, 0);
        View dialogContainer = ctx.getLayoutInflater().inflate(R.layout.dialog_export_pdf_failed, null);

        TextView titleView = dialogContainer.findViewById(R.id.dialog_action_title);
        titleView.setText(ctx.getText(R.string.export_to_txt_failure_dialog_title));

        TextView messageView = dialogContainer.findViewById(R.id.backup_failure_message);
        // A throwable with no message leaves the layout's default text in place.
        if (t.getMessage() != null) {
            messageView.setText(t.getMessage());
        }

        View okButton = dialogContainer.findViewById(R.id.dialog_button_ok);

        okButton.setOnClickListener(v -> dismissFailureDialog(this, v));

        builder.setView(dialogContainer);

        // The dialog is created and shown on the UI thread, and only while the activity is not
        // finishing, so this method may be called from a background thread.
        if (!ctx.isFinishing()) {
            ctx.runOnUiThread(() -> showFailureDialogFrom(this, builder));
        }
    }

    private static void dismissFailureDialog(ExportToDocxDialog dialog, View v) {
        dialog.exportToDocxDialog.dismiss();
    }

    private static void showFailureDialogFrom(ExportToDocxDialog dialog, MaterialAlertDialogBuilder builder) {
        dialog.exportToDocxDialog = builder.create();
        dialog.exportToDocxDialog.show();
    }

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
                // A failed query is logged, and the method falls through to the path-segment
                // fallback.
                e.printStackTrace();
            }
        }

        if (result == null && uri.getLastPathSegment() != null) {
            result = uri.getLastPathSegment();
        }

        return result != null ? result : filename;
    }

    private static long getFileSizeFromUri(Context ctx, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed query or an empty cursor returns 0, which the success dialog shows as 0.00 MB.
        return 0;
    }

    public void showSuccessDialog(Uri pdfFileUri, String filename, Activity ctx) {
        final MaterialAlertDialogBuilder exportCompletedBuilder = new MaterialAlertDialogBuilder(ctx, 0);
        View exportCompletedDialogView = ctx.getLayoutInflater().inflate(R.layout.dialog_export_docx_completed, null);

        TextView titleView = exportCompletedDialogView.findViewById(R.id.dialog_action_title);
        titleView.setText(R.string.docx_export_completed);

        TextView messageView = exportCompletedDialogView.findViewById(R.id.backup_completed_message);
        String fileName = getFileNameFromUri(ctx, pdfFileUri, filename);
        // Divides by 1048576 (1024×1024) to get binary megabytes, so 2,621,440 bytes gives 2.5 and
        // is formatted as 2.50. String.format uses the default locale, so the decimal separator
        // may be a comma.
        double fileSizeMb = getFileSizeFromUri(ctx, pdfFileUri) / 1048576.0;
        messageView.setText(fileName + " (" + String.format("%.2f", fileSizeMb) + " MB)");

        View shareButton = exportCompletedDialogView.findViewById(R.id.backup_completed_share_button);
        shareButton.setOnClickListener(v -> shareExportedFile(ctx, pdfFileUri, v));

        View okButton = exportCompletedDialogView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(v -> dismissCompletedDialog(this, v));

        exportCompletedBuilder.setView(exportCompletedDialogView);
        // Unlike the failure dialog, this one is shown even if the activity is finishing.
        ctx.runOnUiThread(() -> showCompletedDialogFrom(this, exportCompletedBuilder));
    }

    private static void shareFile(Uri pdfUri, Context ctx) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        // The read-URI permission lets the app picked in the chooser open the content URI it
        // receives.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(shareIntent, ".DOCX"));
    }

    private static void shareExportedFile(Activity ctx, Uri pdfUri, View v) {
        shareFile(pdfUri, ctx);
    }

    private static void dismissCompletedDialog(ExportToDocxDialog dialog, View v) {
        dialog.exportDocxCompletedDialog.dismiss();
    }

    private static void showCompletedDialogFrom(ExportToDocxDialog dialog, MaterialAlertDialogBuilder builder) {
        dialog.exportDocxCompletedDialog = builder.create();
        dialog.exportDocxCompletedDialog.show();
    }
}
