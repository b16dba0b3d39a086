/*
 * Holds one scanned document's metadata as public mutable fields, plus constants for its source
 * and status values and a check for whether it came from the gallery.
 */
package com.valrarix.notepad.scanner;

/**
 * Single scan document metadata model.
 */
public final class Scan {

    /**
     * Values for source; only SOURCE_GALLERY is tested here.
     */
    public static final String SOURCE_CAMERA = "camera";
    public static final String SOURCE_GALLERY = "gallery";

    public static final String STATUS_NORMAL = "NORMAL";
    public static final String STATUS_DELETED = "DELETED";

    public static final int FILES_LOCAL = 0;
    public static final int FILES_PENDING = 1;

    public String id;
    public String userId;
    public int version;
    public String name;
    public String source;
    public String status;
    public long createdTime;
    public long editedTime;
    public long deletedTime;
    public int pageCount;
    public long sizeBytes;
    public String pdfPath;
    public String coverPath;
    public int coverWidth;
    public int coverHeight;
    public boolean serverAcknowledge;
    public boolean driveAcknowledge;
    public boolean filesPending;

    public boolean isFromGallery() {
        // Calling equals on the constant makes a null source return false instead of throwing.
        return SOURCE_GALLERY.equals(source);
    }
}
