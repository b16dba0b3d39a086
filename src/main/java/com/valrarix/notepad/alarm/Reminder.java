/*
 * Holds one note's reminder. Every field is final and set once in the constructor, so an instance
 * never changes.
 */
package com.valrarix.notepad.alarm;

import com.valrarix.notepad.domain.Status;

/**
 * A note's reminder as read from storage (NotesStorage.getNotesWithReminder).
 */
public class Reminder {
    private final String noteId;
    private final String title;
    private final String preview;
    private final Status noteStatus;
    private final int color;
    private final long time;
    private final long currentTime;
    /**
     * Stored as an int code whose meanings this class does not define.
     */
    private final int repeatType;

    /**
     * Values are stored as given, without any checks, so nulls pass straight through to the
     * getters.
     */
    public Reminder(String noteId, String title, String preview, Status noteStatus, int color, long time, long currentTime, int repeatType) {
        this.noteId = noteId;
        this.title = title;
        this.preview = preview;
        this.noteStatus = noteStatus;
        this.color = color;
        this.time = time;
        this.currentTime = currentTime;
        this.repeatType = repeatType;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public Status getNoteStatus() {
        return noteStatus;
    }

    /**
     * Returned exactly as stored; no conversion or time-zone handling happens here.
     */
    public long getTime() {
        return time;
    }

    public int getRepeatType() {
        return repeatType;
    }
}
