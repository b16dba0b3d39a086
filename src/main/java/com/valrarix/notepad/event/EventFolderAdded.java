package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Folder;

public class EventFolderAdded {
    private final Folder folder;

    public EventFolderAdded(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
