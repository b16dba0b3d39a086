/*
 * Event carrying a Note that was modified, held by reference.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Note;

public class NoteModifiedEvent {
    private final Note note;

    public NoteModifiedEvent(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
