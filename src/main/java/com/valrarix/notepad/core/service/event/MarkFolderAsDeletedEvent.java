/*
 * Event naming, by id, the folder to mark as deleted.
 */
package com.valrarix.notepad.core.service.event;

public class MarkFolderAsDeletedEvent {
    private final String folderId;

    public MarkFolderAsDeletedEvent(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }
}
