package com.valrarix.notepad.event;

public class NoteQueuePushedEvent {
    private final String noteId;

    public NoteQueuePushedEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
