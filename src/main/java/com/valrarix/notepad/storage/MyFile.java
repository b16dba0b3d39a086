/*
 * Pairs a file id with its file path. Both are set once and only read back.
 */
package com.valrarix.notepad.storage;

public class MyFile {
    private final String fileId;
    private final String filePath;

    public MyFile(String fileId, String filePath) {
        this.fileId = fileId;
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }
}
