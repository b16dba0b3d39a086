package com.valrarix.notepad.driveSync.events;

/**
 * Event sent while a Drive attachment downloads, holding its id and the percent done.
 */
public class EventAttachmentDownloadProgress {
    private final String attachmentId;
    private final double progress;

    public EventAttachmentDownloadProgress(String attachmentId, double progress) {
        this.attachmentId = attachmentId;
        this.progress = progress;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public double getProgress() {
        return progress;
    }
}
