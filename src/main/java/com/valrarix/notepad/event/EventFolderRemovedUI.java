package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Folder;

public class EventFolderRemovedUI {
    private final Folder folder;

    public EventFolderRemovedUI(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
