package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Folder;

public class EventFolderUpdated {
    private final Folder folder;

    public EventFolderUpdated(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
