/*
 * Event requesting folder data for the given folder id.
 */
package com.valrarix.notepad.core.service.event;

public class RequestFoldersData {
    private final String folderId;

    public RequestFoldersData(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }
}
