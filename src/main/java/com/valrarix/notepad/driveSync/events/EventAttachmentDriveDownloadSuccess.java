package com.valrarix.notepad.driveSync.events;

import java.io.File;

/**
 * Event sent when a Drive attachment download completes, holding its id and the local file.
 */
public class EventAttachmentDriveDownloadSuccess {
    private final String attachmentId;
    private final File file;

    public EventAttachmentDriveDownloadSuccess(String attachmentId, File file) {
        this.attachmentId = attachmentId;
        this.file = file;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public File getFile() {
        return file;
    }
}
