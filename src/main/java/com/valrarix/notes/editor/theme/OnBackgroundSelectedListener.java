/*
 * Callback that receives the background picked in the chooser.
 */
package com.valrarix.notes.editor.theme;

/** Told when a background is picked in the chooser. */
public interface OnBackgroundSelectedListener {
    void onBackgroundSelected(Background background);
}
