/*
 * Builds two bottom sheets on one shared Dialog shell: a two-button confirmation and a rename
 * prompt with a text field. Both use the same layout and fill its title, message, input and button
 * views by id, so each method shows only the parts it needs. Each method returns the dialog
 * already shown. Callbacks run only on the positive action, while cancel, back or an outside tap
 * close the sheet without calling anything.
 */
package com.valrarix.notepad.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.notepad.R;



/** Shared scanner dialogs: a confirm dialog and a rename prompt, both shown as bottom-anchored sheets. */
public final class ScannerDialogs {
    /** Cap on a sheet's width so it doesn't stretch across a wide screen. */
    private static final int MAX_WIDTH_DP = 520;

    private ScannerDialogs() {
    }

    /** Shared dialog shell: bottom-anchored and width-capped. */
    private static Dialog create(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.ScannerBottomDialog);
        dialog.setContentView(R.layout.dialog_scanner_bottom);
        // A tap outside the sheet cancels it, and neither onPositive nor the name listener runs.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            float dp = activity.getResources().getDisplayMetrics().density;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // Example: at density 2.0 the cap is 1040 px, so on a 1080 px screen the sheet is 1040
            // px wide. On a 720 px screen, min picks 720, which equals the screen width, so
            // MATCH_PARENT is used instead.
            int capped = Math.round(MAX_WIDTH_DP * dp);
            int width = Math.min(screenWidth, capped);
            window.setLayout(width == screenWidth ? WindowManager.LayoutParams.MATCH_PARENT : width,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        return dialog;
    }

    /** Focuses the field, selects its text and shows the keyboard. */
    static void focusAndShowKeyboard(EditText input, Activity activity, DialogInterface d) {
        input.requestFocus();
        // Selecting all lets the first keystroke replace the prefilled name.
        input.selectAll();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Two-button confirm. {@code danger} styles the positive button as destructive. */
    public static Dialog showConfirm(Activity activity, CharSequence title, CharSequence message,
                                     CharSequence negative, CharSequence positive, boolean danger,
                                     Runnable onPositive) {
        Dialog dialog = create(activity);
        ((TextView) dialog.findViewById(R.id.scanner_dialog_title)).setText(title);
        TextView messageView = dialog.findViewById(R.id.scanner_dialog_message);
        // A null message leaves the message view's visibility as the layout sets it, and only a
        // non-null message is made visible.
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        Button negativeView = dialog.findViewById(R.id.scanner_dialog_negative);
        Button positiveView = dialog.findViewById(R.id.scanner_dialog_positive);
        negativeView.setText(negative);
        positiveView.setText(positive);
        if (danger) {
            positiveView.setBackgroundResource(R.drawable.bg_scanner_button_danger);
            positiveView.setTextColor(Color.WHITE);
        }
        negativeView.setOnClickListener(v -> dialog.dismiss());
        positiveView.setOnClickListener(v -> {
            // The sheet is dismissed before onPositive runs, so the callback never sees this
            // dialog still open.
            dialog.dismiss();
            onPositive.run();
        });
        dialog.show();
        return dialog;
    }

    /** Receives the trimmed, non-empty name entered in the rename prompt. */
    public interface OnNameListener {
        void onName(String value);
    }

    public static Dialog showRename(Activity activity, String initial, OnNameListener listener) {
        Dialog dialog = create(activity);
        ((TextView) dialog.findViewById(R.id.scanner_dialog_title)).setText(R.string.menu_attachment_rename);
        View inputBox = dialog.findViewById(R.id.scanner_dialog_input_box);
        inputBox.setVisibility(View.VISIBLE);
        EditText input = dialog.findViewById(R.id.scanner_dialog_input);
        View clear = dialog.findViewById(R.id.scanner_dialog_clear);
        Button cancel = dialog.findViewById(R.id.scanner_dialog_negative);
        Button save = dialog.findViewById(R.id.scanner_dialog_positive);
        cancel.setText(R.string.cancel);
        save.setText(R.string.title_save);

        // Blank or whitespace-only input returns without dismissing, so both Save and the Done key
        // leave the prompt open. Otherwise the listener receives the trimmed text, so " Receipt "
        // arrives as "Receipt".
        final Runnable acceptName = () -> {
            String value = input.getText().toString().trim();
            if (value.isEmpty()) {
                return;
            }
            dialog.dismiss();
            listener.onName(value);
        };

        // The initial text is set before the watcher is attached, so the watcher does not run for
        // it. Save and the clear icon keep their layout state until the first edit.
        input.setText(initial);
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) {
                // Save follows the trimmed text, but the clear icon follows the raw length: for "
                // ", Save is disabled while clear stays visible.
                boolean nonBlank = s.toString().trim().length() > 0;
                save.setEnabled(nonBlank);
                // Clear (X) only while there's text to clear.
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Only Done is consumed, and it returns true even when a blank name is rejected. Other
            // actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                acceptName.run();
                return true;
            }
            return false;
        });
        // Setting empty text fires the watcher, which disables Save and hides the clear icon.
        clear.setOnClickListener(v -> input.setText(""));
        cancel.setOnClickListener(v -> dialog.dismiss());
        save.setOnClickListener(v -> acceptName.run());

        Window window = dialog.getWindow();
        if (window != null) {
            // Keep the keyboard visible and resize the window so the sheet sits above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Focus the field and show the keyboard once the dialog is shown.
        dialog.setOnShowListener(d -> focusAndShowKeyboard(input, activity, d));
        dialog.show();
        return dialog;
    }
}
