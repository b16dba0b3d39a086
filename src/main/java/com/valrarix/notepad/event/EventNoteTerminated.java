package com.valrarix.notepad.event;

public class EventNoteTerminated {
    private final String noteId;

    public EventNoteTerminated(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
