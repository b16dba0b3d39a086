/*
 * The status and time are immutable, but the exception slot is not. The exception stays null
 * unless setException is called after construction, so a receiver of an ERROR status must still
 * check it for null.
 */
package com.valrarix.notepad.core.service.event;

/**
 * State of a Drive sync pass (posted, and kept sticky, by GoogleDriveService), with its time and,
 * for ERROR, the exception that ended it.
 */
public class DriveSyncStatusEvent {

    public enum SyncStatus {
        IN_PROGRESS, DONE, ERROR
    }

    private final SyncStatus status;
    /**
     * The time is stored as given; this class fixes no unit or clock for it.
     */
    private final long time;
    private Throwable exception;

    public DriveSyncStatusEvent(SyncStatus status, long time) {
        this.status = status;
        this.time = time;
    }

    public SyncStatus getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
