/*
 * Event asking to move a set of notes into one folder. The set is kept by reference, so changes
 * the sender makes later also show through here.
 */
package com.valrarix.notepad.core.service.event;

import java.util.Set;

public class ChangeFolderForNotesEvent {
    private final Set<String> noteIds;
    private final String newFolderId;

    public ChangeFolderForNotesEvent(Set<String> noteIds, String newFolderId) {
        this.noteIds = noteIds;
        this.newFolderId = newFolderId;
    }

    public Set<String> getNoteIds() {
        return noteIds;
    }

    public String getNewFolderId() {
        return newFolderId;
    }
}
