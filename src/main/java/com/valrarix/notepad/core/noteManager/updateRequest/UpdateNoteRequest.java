/*
 * Queued note write that carries the note's id, its new content and the user action. getId()
 * returns the note id, so all requests for one note share a queue key.
 */
package com.valrarix.notepad.core.noteManager.updateRequest;

import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.UserAction;

public class UpdateNoteRequest extends UpdateRequest {
    private String noteId;
    private Note note;
    private UserAction action;

    /**
     * Leaves every field null; noteId has no setter, so a request built this way always has a null
     * id and queue key.
     */
    public UpdateNoteRequest() {
    }

    public UpdateNoteRequest(String noteId, Note note, UserAction action) {
        this.noteId = noteId;
        this.note = note;
        this.action = action;
    }

    @Override
    public String getId() {
        return noteId;
    }

    public String getNoteId() {
        return noteId;
    }

    public Note getNote() {
        return note;
    }

    /**
     * Only note and action can change after construction; the id that keys the queue stays fixed.
     */
    public void setNote(Note note) {
        this.note = note;
    }

    public UserAction getAction() {
        return action;
    }

    public void setAction(UserAction action) {
        this.action = action;
    }
}
