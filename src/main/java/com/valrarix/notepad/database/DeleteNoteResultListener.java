/*
 * Outcome of deleting one note, with the note id reported in both cases.
 */
package com.valrarix.notepad.database;

public interface DeleteNoteResultListener {
    void onDeleteSuccess(String noteId);

    void onDeleteFailure(String noteId, Exception e);
}
