/*
 * Holds one file removal to perform, as four strings: the file id, the note and folder ids, and
 * the path in storage. The constructor sets them once, and the getters only read them back.
 */
package com.valrarix.notepad.storage;

/**
 * Immutable: every field is final, and there are no setters.
 */
public class DeleteStorageFileTask {
    private final String fileId;
    private final String noteId;
    private final String folderId;
    private final String storageFilePath;

    public DeleteStorageFileTask(String fileId, String noteId, String folderId, String storageFilePath) {
        this.fileId = fileId;
        this.noteId = noteId;
        this.folderId = folderId;
        this.storageFilePath = storageFilePath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getStorageFilePath() {
        return storageFilePath;
    }
}
