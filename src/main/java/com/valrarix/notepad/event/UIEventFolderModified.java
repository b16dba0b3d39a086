package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Folder;

public class UIEventFolderModified {
    private final Folder folder;

    public UIEventFolderModified(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }
}
