/*
 * Event carrying the whole Note to delete, not just its id.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Note;

public class DeleteNoteEvent {
    private final Note note;

    public DeleteNoteEvent(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
