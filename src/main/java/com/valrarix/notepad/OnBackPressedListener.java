/*
 * Lets a screen take over Back handling through doBack.
 */
package com.valrarix.notepad;

/** The editor screen that handles Back itself (saving the note first). */
public interface OnBackPressedListener {
    void doBack();
}
