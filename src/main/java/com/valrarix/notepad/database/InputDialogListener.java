/*
 * Callback receiving the text the user typed in an input dialog.
 */
package com.valrarix.notepad.database;

public interface InputDialogListener {
    void onTextInput(String text);
}
