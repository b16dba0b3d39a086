/*
 * Answer event with a folder map and a map of note counts, like the one
 * EasyDataReader.getCountInFolders() returns. Both maps are held by reference and are not copied.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.Folder;
import java.util.Map;

public class DataResponseFolderEvent {
    private final Map<String, Folder> folders;
    private final Map<String, Integer> notesInFolderCount;

    public DataResponseFolderEvent(Map<String, Folder> folders, Map<String, Integer> notesInFolderCount) {
        this.folders = folders;
        this.notesInFolderCount = notesInFolderCount;
    }

    public Map<String, Folder> getFolders() {
        return folders;
    }

    public Map<String, Integer> getNotesInFolderCount() {
        return notesInFolderCount;
    }
}
