package com.valrarix.notepad.driveSync.events;

/**
 * Event sent when a Drive attachment download fails, holding its id and the cause.
 */
public class EventAttachmentDriveDownloadFailure {
    private final String attachmentId;
    private final Exception exception;

    public EventAttachmentDriveDownloadFailure(String attachmentId, Exception exception) {
        this.attachmentId = attachmentId;
        this.exception = exception;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public Exception getException() {
        return exception;
    }
}
