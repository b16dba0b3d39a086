package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Note;

public class EventNewNoteAdded {
    private final Note note;

    public EventNewNoteAdded(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
