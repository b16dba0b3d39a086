package com.valrarix.notepad.recoverySystem;

/**
 * What the rich editor reports to its fragment for undo/redo and the recovery file: typing (with
 * the length of the current word), a removed word, list changes (with the HTML before them), cut,
 * paste and pasted rich content.
 */
public interface NewWordAddedListener {
    void onTextChanged(int keyCode, int currentWordLength, char c);

    void onWordRemoved();

    void onListLevelChanged(String sourceText, int keyCode);

    /** A list style change is recorded like a level change: the HTML before it becomes an undo step. */
    default void onListStyleChanged(String sourceText, int keyCode) {
        onListLevelChanged(sourceText, keyCode);
    }

    void onCut();

    void onPaste();

    void onRichContentPasted();
}
