/*
 * Carries a note id and a list of checklist changes behind getters; the constructor stores what
 * ChecklistTick.copyOf returns instead of the list it was given.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.core.noteManager.ChecklistTick;

import java.util.List;

public class ChecklistTickEvent {

    private final String noteId;
    private final List<ChecklistTick.Change> changes;

    public ChecklistTickEvent(String noteId, List<ChecklistTick.Change> changes) {
        this.noteId = noteId;
        this.changes = ChecklistTick.copyOf(changes);
    }

    public List<ChecklistTick.Change> getChanges() {
        return changes;
    }

    public String getNoteId() {
        return noteId;
    }

}
