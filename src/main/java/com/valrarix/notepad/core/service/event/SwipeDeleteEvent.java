/*
 * Event naming, by id, the note removed by a swipe.
 */
package com.valrarix.notepad.core.service.event;

public class SwipeDeleteEvent {
    private final String noteId;

    public SwipeDeleteEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
