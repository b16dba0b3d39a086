/*
 * Event carrying one Folder as the result of opening it, held by reference.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Folder;

public class ResultOpenFolderEvent {
    private final Folder folder;

    public ResultOpenFolderEvent(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
