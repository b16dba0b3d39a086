/*
 * Shows recognized text in an editable field inside an AlertDialog with copy and insert buttons.
 * The constructor only stores the text; show() inflates the layout, fills the field and builds the
 * dialog. Both buttons report the field's current, possibly edited, text to an optional listener.
 * Copy keeps the dialog open and briefly swaps the button to a confirmation state, while insert
 * closes the dialog.
 */
package com.valrarix.richeditor2.textRecognition;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.valrarix.notepad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class RecognizedTextDialog {

    private Context context;
    private AlertDialog dialog;
    private TextInputEditText recognizedTextInput;
    private MaterialButton copyButton;
    private MaterialButton insertButton;
    private String recognizedText;
    private TextActionListener actionListener;

    public interface TextActionListener {
        void onTextInserted(String text);
        void onTextCopied(String text);
    }

    public RecognizedTextDialog(Context context, String recognizedText) {
        this.context = context;
        this.recognizedText = recognizedText;
    }

    public void setTextActionListener(TextActionListener listener) {
        this.actionListener = listener;
    }

    public void show() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.dialog_recognized_text, null);

        initializeViews(dialogView);
        setupClickListeners();

        // The builder is given a numeric theme resource id; the title and close-button labels are
        // hard-coded, and the close button has no listener, so it only dismisses.
        dialog = new AlertDialog.Builder(context, 2132018234)
                .setTitle("Розпізнаний текст")
                .setView(dialogView)
                .setNegativeButton("Закрити", null)
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
        }

        dialog.show();
    }

    private void initializeViews(View dialogView) {
        recognizedTextInput = dialogView.findViewById(R.id.recognizedTextInput);
        copyButton = dialogView.findViewById(R.id.copyButton);
        insertButton = dialogView.findViewById(R.id.insertButton);

        recognizedTextInput.setText(recognizedText);
    }

    private void setupClickListeners() {
        copyButton.setOnClickListener(this::copyRecognizedText);
        insertButton.setOnClickListener(this::insertRecognizedText);
    }

    private void copyRecognizedText(View view) {
        if (actionListener != null) {
            actionListener.onTextCopied(recognizedTextInput.getText().toString());
        }
        // The confirmation is shown even when no listener is set.
        showCopyAnimation(copyButton);
    }

    private void insertRecognizedText(View view) {
        if (actionListener != null) {
            actionListener.onTextInserted(recognizedTextInput.getText().toString());
        }
        // dialog is assigned in show(), which also wires this handler, so it is always set by the
        // time the button is clicked.
        dialog.dismiss();
    }

    private void showCopyAnimation(MaterialButton button) {
        button.setEnabled(false);
        button.setIcon(context.getDrawable(R.drawable.ic_check));
        button.setText("Скопійовано");

        // Restores the button after 1.5 seconds; keeping it disabled until then blocks repeat
        // copies.
        new Handler().postDelayed(() -> {
            restoreCopyLabel(button);
        }, 1500);
    }

    private void restoreCopyLabel(MaterialButton button) {
        button.setEnabled(true);
        button.setIcon(context.getDrawable(R.drawable.content_copy_48px));
        button.setText("Копіювати");
    }

    /**
     * Does nothing if show() has not yet built the dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
