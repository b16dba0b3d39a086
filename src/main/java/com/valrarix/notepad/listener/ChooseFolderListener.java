package com.valrarix.notepad.listener;

public interface ChooseFolderListener {
    void onSelect(String folderId);

    void onClose();
}
