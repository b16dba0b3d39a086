/*
 * Three values set once in the constructor and only read afterwards. kind is a plain string that
 * nothing here checks against "note" or "folder".
 */
package com.valrarix.notepad.driveSync;

/**
 * One deletion in the sync journal: the id of a note or folder destroyed on some device, its kind
 * ("note" or "folder") and when.
 */
public class JournalEntry {
    private String id;
    private String kind;
    private long time;

    public JournalEntry(String id, String kind, long time) {
        this.id = id;
        this.kind = kind;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public long getTime() {
        return time;
    }
}
