/*
 * Callback that receives the id and edited time of a note whose deletion was undone.
 */
package com.valrarix.notepad.core.assistance;

public interface UndoListener {
    void onDeleteActionUndo(String noteId, long editedTime);
}
