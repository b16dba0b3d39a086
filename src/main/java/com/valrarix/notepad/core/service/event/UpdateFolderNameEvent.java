/*
 * Event renaming a folder; neither the id nor the new name is checked here for null or empty.
 */
package com.valrarix.notepad.core.service.event;

public class UpdateFolderNameEvent {
    private final String folderId;
    private final String folderName;

    public UpdateFolderNameEvent(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
