package com.valrarix.notepad.driveSync;

import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;

import java.util.Map;

/**
 * notepad_snapshot.json: every note and folder with the time the snapshot was written.
 */
public class SnapshotData {
    private Map<String, Note> notes;
    private Map<String, Folder> folders;
    private long timestamp;

    public Map<String, Note> getNotes() {
        return notes;
    }

    public void setNotes(Map<String, Note> notes) {
        this.notes = notes;
    }

    public Map<String, Folder> getFolders() {
        return folders;
    }

    public void setFolders(Map<String, Folder> folders) {
        this.folders = folders;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
