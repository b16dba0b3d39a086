/*
 * Event naming, by id, the note to terminate.
 */
package com.valrarix.notepad.core.service.event;

public class TerminateNoteEvent {
    private final String noteId;

    public TerminateNoteEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
