/*
 * Receivers get the full Note for each add or modify; there is no removal callback.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.domain.Note;

// A screen the note managers tell of added and modified notes.
public interface UIUpdateListener {
    void onAdded(Note note);

    void onModified(Note note);
}
