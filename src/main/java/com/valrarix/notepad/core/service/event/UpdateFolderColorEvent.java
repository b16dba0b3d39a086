/*
 * Event setting one folder's color; the int value is stored unchecked.
 */
package com.valrarix.notepad.core.service.event;

public class UpdateFolderColorEvent {
    private final String folderId;
    private final int color;

    public UpdateFolderColorEvent(String folderId, int color) {
        this.folderId = folderId;
        this.color = color;
    }

    public String getFolderId() {
        return folderId;
    }

    public int getColor() {
        return color;
    }
}
