/*
 * Event carrying a Note that was added, held by reference.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Note;

public class NoteAddedEvent {
    private final Note note;

    public NoteAddedEvent(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
