/*
 * Event carrying a note to restore, along with two flags the receiver reads: silence and
 * undoAction. All three values are fixed at construction and cannot change afterwards.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Note;

public class RestoreNoteEvent {
    private final Note note;
    private final boolean silence;
    private final boolean undoAction;

    public RestoreNoteEvent(Note note, boolean silence, boolean undoAction) {
        this.note = note;
        this.silence = silence;
        this.undoAction = undoAction;
    }

    public Note getNote() {
        return note;
    }

    public boolean isSilence() {
        return silence;
    }

    public boolean isUndoAction() {
        return undoAction;
    }
}
