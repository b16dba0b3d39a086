/*
 * Describes one file with its MIME type, file name, size and the path to a local copy. Each value
 * is set once by the constructor and only read back through its getter.
 */
package com.valrarix.notepad.storage;

public class FileData {
    private final String mimeType;
    private final String fileName;
    /**
     * An int, so the largest size it can hold is Integer.MAX_VALUE bytes.
     */
    private final int size;
    private final String offlineFilePath;

    public FileData(String mimeType, String fileName, int size, String offlineFilePath) {
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.size = size;
        this.offlineFilePath = offlineFilePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public String getOfflineFilePath() {
        return offlineFilePath;
    }
}
