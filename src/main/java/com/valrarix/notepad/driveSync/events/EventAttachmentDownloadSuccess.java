/*
 * Carries the id of a downloaded attachment and the local File holding it. Setters let both be
 * swapped after construction.
 */
package com.valrarix.notepad.driveSync.events;

import java.io.File;

public class EventAttachmentDownloadSuccess {
    private String attachmentId;
    private File file;

    public EventAttachmentDownloadSuccess(String attachmentId, File file) {
        this.attachmentId = attachmentId;
        this.file = file;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public File getFile() {
        return file;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
