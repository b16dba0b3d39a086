package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Note;

public class EventNoteUpdatedFromServer {
    private final Note note;

    public EventNoteUpdatedFromServer(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
