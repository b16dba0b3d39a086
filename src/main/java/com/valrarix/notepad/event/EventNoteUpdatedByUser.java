package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Note;

public class EventNoteUpdatedByUser {
    private final Note note;

    public EventNoteUpdatedByUser(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
