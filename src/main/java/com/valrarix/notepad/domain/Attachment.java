/*
 * Describes one file attached to a note: its name, size, MIME type, storage and offline paths,
 * owning note and device, sync flags and position. It is a plain bean with a no-argument
 * constructor and getter/setter pairs, the form that Firestore's class mapper and Java
 * serialization both work with. The @Exclude methods compute values from stored fields, so they
 * stay out of mapped documents. getType, isHideOrderValue and getCreatedTime give the values used
 * for sorting: the kind, whether an order was assigned, and the added time.
 */
package com.valrarix.notepad.domain;

import java.io.Serializable;
import java.util.Date;

import com.google.firebase.firestore.Exclude;
import unnamed.RuntimeMarker;

public class Attachment implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the fields remain compatible; changing it
     * makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 818215211296114285L;
    private String id;
    private String fileName;
    private int size;
    private String storageFilePath;
    private String offlineFilePath;
    private String noteId;
    private String mimeType;
    private String ownerDeviceId;
    private boolean isOnline;
    private boolean isDriveOnline;
    private boolean isAudioRecord;
    private boolean isAvailableOnlyLocally;

    private String driveId;

    private int order;
    @RuntimeMarker
    private Date timestamp;

    private boolean isBroken;

    private long addedTime;

    private boolean isReallyBigText;

    public Attachment() {
    }

    /**
     * Leaves isAvailableOnlyLocally false, and isDriveOnline, isBroken, isReallyBigText, driveId,
     * timestamp and addedTime at their defaults; the next constructor differs only in setting the
     * local-only flag.
     */
    public Attachment(String id, String fileName, int size, String storageFilePath, String offlineFilePath, String noteId, String mimeType, String ownerDeviceId, boolean isOnline, boolean isAudioRecord, int order) {
        this.id = id;
        this.fileName = fileName;
        this.size = size;
        this.storageFilePath = storageFilePath;
        this.offlineFilePath = offlineFilePath;
        this.isOnline = isOnline;
        this.noteId = noteId;
        this.mimeType = mimeType;
        this.ownerDeviceId = ownerDeviceId;
        this.isAudioRecord = isAudioRecord;
        this.order = order;
    }

    public Attachment(String id, String fileName, int size, String storageFilePath, String offlineFilePath, String noteId, String mimeType, String ownerDeviceId, boolean isOnline, boolean isAudioRecord, boolean isAvailableOnlyLocally, int order) {
        this.id = id;
        this.fileName = fileName;
        this.size = size;
        this.storageFilePath = storageFilePath;
        this.offlineFilePath = offlineFilePath;
        this.isOnline = isOnline;
        this.noteId = noteId;
        this.mimeType = mimeType;
        this.ownerDeviceId = ownerDeviceId;
        this.isAudioRecord = isAudioRecord;
        this.isAvailableOnlyLocally = isAvailableOnlyLocally;
        this.order = order;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getOfflineFilePath() {
        return offlineFilePath;
    }

    public int getOrder() {
        return order;
    }

    public String getOwnerDeviceId() {
        // Maps a null device id to an empty string, so callers can compare or concatenate without
        // a null check; the setter still stores null as given.
        return ownerDeviceId == null ? "" : ownerDeviceId;
    }

    public int getSize() {
        return size;
    }

    public String getStorageFilePath() {
        return storageFilePath;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isAudioRecord() {
        return isAudioRecord;
    }

    public boolean isAvailableOnlyLocally() {
        return isAvailableOnlyLocally;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public boolean isDriveOnline() {
        return isDriveOnline;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isReallyBigText() {
        return isReallyBigText;
    }

    /**
     * Derived as the negation of isOnline and excluded from Firestore mapping, so only the online
     * flag is stored.
     */
    @Exclude
    public boolean offline() {
        return !isOnline;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setAudioRecord(boolean audioRecord) {
        isAudioRecord = audioRecord;
    }

    public void setAvailableOnlyLocally(boolean availableOnlyLocally) {
        isAvailableOnlyLocally = availableOnlyLocally;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setDriveOnline(boolean driveOnline) {
        isDriveOnline = driveOnline;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setOfflineFilePath(String offlineFilePath) {
        this.offlineFilePath = offlineFilePath;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOwnerDeviceId(String ownerDeviceId) {
        this.ownerDeviceId = ownerDeviceId;
    }

    public void setReallyBigText(boolean reallyBigText) {
        isReallyBigText = reallyBigText;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStorageFilePath(String storageFilePath) {
        this.storageFilePath = storageFilePath;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    // Creation time for ordering: the time the attachment was added.
    @Exclude
    public long getCreatedTime() {
        // Same value as getAddedTime; excluded so the mapped document does not hold the time
        // twice.
        return addedTime;
    }

    // No order was ever set (orders are 1-based).
    @Exclude
    public boolean isHideOrderValue() {
        // Only exactly 0 counts as unset; any other value, negative ones included, is treated as
        // an assigned order.
        return order == 0;
    }

    // Kind for sorting: 0 image, 1 audio record, 2 other file.
    @Exclude
    public int getType() {
        // Audio records are checked first, so an audio attachment gives 1 even with an image MIME
        // type.
        if (isAudioRecord) {
            return 1;
        }
        // Examples: "image/png" gives 0, "application/pdf" gives 2, and a null MIME type also
        // gives 2 rather than throwing. The prefix test is case-sensitive, so "Image/png" gives 2.
        return mimeType != null && mimeType.startsWith("image") ? 0 : 2;
    }
}
