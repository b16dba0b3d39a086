/*
 * Note change callbacks; terminated takes the place of removal, and every call carries
 * hasPendingWrites.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.domain.Note;

public interface FirebaseNoteEventListener {
    void onAdded(Note note, boolean hasPendingWrites);

    void onModified(Note note, boolean hasPendingWrites);

    void onTerminated(Note note, boolean hasPendingWrites);
}
