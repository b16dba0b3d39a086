/*
 * Event carrying one Folder object, held by reference as passed.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Folder;

public class FolderUpdatedUIEvent {
    private final Folder folder;

    public FolderUpdatedUIEvent(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
