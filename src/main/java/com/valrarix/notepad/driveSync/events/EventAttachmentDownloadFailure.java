/*
 * Carries the id of an attachment whose download failed, together with the exception that caused
 * it. Both fields can be replaced through setters after construction.
 */
package com.valrarix.notepad.driveSync.events;

public class EventAttachmentDownloadFailure {
    private String attachmentId;
    private Exception exception;

    public EventAttachmentDownloadFailure(String attachmentId, Exception exception) {
        this.attachmentId = attachmentId;
        this.exception = exception;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public Exception getException() {
        return exception;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
