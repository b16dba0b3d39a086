/*
 * Callback for the chooser closing, carrying the last pick or null.
 */
package com.valrarix.notes.editor.theme;

/** Told when the background chooser closes, with the background picked last (null: none). */
public interface OnDialogCloseListener {
    void onDialogDismiss(Background background);
}
