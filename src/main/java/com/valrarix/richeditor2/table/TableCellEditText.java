package com.valrarix.richeditor2.table;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * The editor laid over the open table cell. It reports selection changes and a backspace pressed
 * in an empty cell (which moves to the previous cell).
 */
public class TableCellEditText extends EditText {
    public interface Callback {
        void onBackspaceInEmptyCell();

        void onCellSelectionChanged(int selStart, int selEnd);
    }

    private Callback callback;

    public TableCellEditText(Context context) {
        super(context);
        setBackground(null);
        // The EditText style's padding stays after its background is dropped; without it the
        // text sits exactly on the cell's text rect that the controller places this view at.
        setPadding(0, 0, 0, 0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAccessibilityLabel(String label) {
        setContentDescription(label);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (callback != null) {
            callback.onCellSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && length() == 0 && callback != null) {
            callback.onBackspaceInEmptyCell();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Soft keyboards delete through the input connection, not key events.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (length() == 0 && beforeLength > 0 && callback != null) {
                    callback.onBackspaceInEmptyCell();
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
