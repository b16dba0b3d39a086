/*
 * Holds one note as a mutable bean that is both Java-serializable and mapped by Firestore.
 * Firestore fills its @ServerTimestamp fields with server time when they are written as null, and
 * leaves its @Exclude methods out of the mapping. Callers build a note through the no-argument
 * constructor plus setters, or through the all-fields constructor, and then read it through
 * getters; several getters swap a null field for an empty value. Attachments live in two maps that
 * together form the full set: removeAttachment moves an entry from the active map to the removed
 * map, and allAttachmentsMap merges both. Id, title, color, created and edited times and the drive
 * flag are also exposed through RecyclerAdapterElement.
 */
package com.valrarix.notepad.domain;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Note implements Serializable, RecyclerAdapterElement {
    /**
     * Keeps earlier serialized notes readable; changing it makes ObjectInputStream reject them
     * with InvalidClassException. Every non-transient field type, including Body, Attachment, Type
     * and Status, must be serializable for writeObject to succeed.
     */
    private static final long serialVersionUID = 8842354422461155765L;
    private String id;
    /**
     * Left null on a new note so that Firestore writes the server time; a non-null value is
     * written unchanged.
     */
    @ServerTimestamp
    private Date timestamp;
    /**
     * isServerAcknowledge reads this field, so it stays false until the field holds a non-zero
     * date, such as the server-filled value read back after a write.
     */
    @ServerTimestamp
    private Date serverAcknowledge;

    private long version;
    private String title;
    private Type type;
    private Body body;
    private int color;
    private long editedTime;
    private long lastActionTime;
    private long createdTime;
    private long deletedTime;
    private Status status;
    /**
     * Active attachments keyed by attachment id; removedAttachments keeps the entries taken out by
     * removeAttachment. Both maps may be null until they are first reached through their getters.
     */
    private Map<String, Attachment> attachmentMap;
    private Map<String, Attachment> removedAttachments;
    private boolean isTerminated;
    private String folderId;
    private String lastEditorDeviceID;
    private String reason;
    private boolean isHuge;
    private boolean isMinimized;
    @ServerTimestamp
    private Date serverAcknowledgeUpdate;
    private long reminder;
    private long initialReminder;
    @Deprecated
    private long currentReminder;
    private boolean isTaskDone;
    private int reminderRepeatType;
    private boolean isDriveAcknowledge;
    private int backgroundId;
    private boolean isPinned;
    private boolean isLocked;
    private String password;
    private List<String> tags;

    public Note() {
    }

    /**
     * Parameter order differs from field order in places (initialReminder comes before reminder),
     * so positional callers must follow this signature. Maps and the tags list are kept by
     * reference, not copied.
     */
    public Note(String id, Date timestamp, Date serverAcknowledge, long version, String title, Type type, Body body, int color, long editedTime, long lastActionTime, long createdTime, long deletedTime, Status status, Map<String, Attachment> attachmentMap, Map<String, Attachment> removedAttachments, boolean isTerminated, String folderId, String lastEditorDeviceID, String reason, boolean isHuge, boolean isMinimized, Date serverAcknowledgeUpdate, long initialReminder, long reminder, long currentReminder, boolean isTaskDone, int reminderRepeatType, boolean isDriveAcknowledge, int backgroundId, boolean isPinned, boolean isLocked, String password, List<String> tags) {
        this.id = id;
        this.timestamp = timestamp;
        this.serverAcknowledge = serverAcknowledge;
        this.version = version;
        this.title = title;
        this.type = type;
        this.body = body;
        this.color = color;
        this.editedTime = editedTime;
        this.lastActionTime = lastActionTime;
        this.createdTime = createdTime;
        this.deletedTime = deletedTime;
        this.status = status;
        this.attachmentMap = attachmentMap;
        this.removedAttachments = removedAttachments;
        this.isTerminated = isTerminated;
        this.folderId = folderId;
        this.lastEditorDeviceID = lastEditorDeviceID;
        this.reason = reason;
        this.isHuge = isHuge;
        this.isMinimized = isMinimized;
        this.serverAcknowledgeUpdate = serverAcknowledgeUpdate;
        this.reminder = reminder;
        this.initialReminder = initialReminder;
        this.currentReminder = currentReminder;
        this.isTaskDone = isTaskDone;
        this.reminderRepeatType = reminderRepeatType;
        this.isDriveAcknowledge = isDriveAcknowledge;
        this.backgroundId = backgroundId;
        this.isPinned = isPinned;
        this.isLocked = isLocked;
        this.password = password;
        this.tags = tags;
    }

    /**
     * Creates the map lazily and overwrites an existing key. The id is not taken out of
     * removedAttachments, so an id added back after removal sits in both maps.
     */
    public void addAttachment(String attachId, Attachment attachment) {
        if (attachmentMap == null) {
            attachmentMap = new HashMap<>();
        }
        attachmentMap.put(attachId, attachment);
    }

    /**
     * Excluded from Firestore mapping, so it is never stored as a field. Builds a new map with
     * active entries first and removed ones put over them, so when an id is in both maps the
     * removed attachment is the one returned.
     */
    @Exclude
    public Map<String, Attachment> allAttachmentsMap() {
        HashMap<String, Attachment> attachmentHashMap = new HashMap<>();
        attachmentHashMap.putAll(getAttachmentMap());
        attachmentHashMap.putAll(getRemovedAttachments());
        return attachmentHashMap;
    }

    /**
     * Replaces a null map with an empty one and returns the live map, so changes made through the
     * result change the note.
     */
    public Map<String, Attachment> getAttachmentMap() {
        if (attachmentMap == null) {
            attachmentMap = new HashMap<>();
        }
        return attachmentMap;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    /**
     * A null body yields a new default Body built from the note's current type. That Body is not
     * stored, so edits to it are lost unless it is passed to setBody.
     */
    public Body getBody() {
        return body == null ? new Body("", "", getType(), false, 17, 0, -1, new HashMap<>()) : body;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Deprecated
    public long getCurrentReminder() {
        return currentReminder;
    }

    public long getDeletedTime() {
        return deletedTime;
    }

    @Override
    public long getEditedTime() {
        return editedTime;
    }

    public String getFolderId() {
        return folderId;
    }

    @Override
    public String getId() {
        return id;
    }

    public long getInitialReminder() {
        return initialReminder;
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    /**
     * Unlike getTitle, this stores the empty string it substitutes, so the field is no longer null
     * after the first read.
     */
    public String getLastEditorDeviceID() {
        if (lastEditorDeviceID == null) {
            lastEditorDeviceID = "";
        }
        return lastEditorDeviceID;
    }

    public String getPassword() {
        return password;
    }

    public String getReason() {
        return reason;
    }

    public long getReminder() {
        return reminder;
    }

    public int getReminderRepeatType() {
        return reminderRepeatType;
    }

    /**
     * Lazy like getAttachmentMap; removeAttachment goes through this getter, so its put never hits
     * a null map.
     */
    public Map<String, Attachment> getRemovedAttachments() {
        if (removedAttachments == null) {
            removedAttachments = new HashMap<>();
        }
        return removedAttachments;
    }

    public Date getServerAcknowledge() {
        return serverAcknowledge;
    }

    public Date getServerAcknowledgeUpdate() {
        return serverAcknowledgeUpdate;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Returns a copy, so adding to or removing from the result leaves the note unchanged; use
     * setTags, which keeps the given list by reference.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return new ArrayList<>(tags);
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * A null title reads as "" without changing the field.
     */
    @Override
    public String getTitle() {
        return title == null ? "" : title;
    }

    public Type getType() {
        return type;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public boolean isDriveAcknowledge() {
        return isDriveAcknowledge;
    }

    public boolean isHuge() {
        return isHuge;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isMinimized() {
        return isMinimized;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * True only when the date is set and is not the epoch, so both null and Date(0) count as
     * unacknowledged. Excluded from Firestore mapping.
     */
    @Exclude
    public boolean isServerAcknowledge() {
        return serverAcknowledge != null && serverAcknowledge.getTime() != 0;
    }

    public boolean isTaskDone() {
        return isTaskDone;
    }

    public boolean isTerminated() {
        return isTerminated;
    }

    /**
     * Moves the attachment under attachId from the active map to the removed map. An unknown id,
     * or a second call for the same id, changes nothing.
     */
    public void removeAttachment(String attachId) {
        if (attachmentMap == null) {
            attachmentMap = new HashMap<>();
        }
        if (attachmentMap.containsKey(attachId)) {
            getRemovedAttachments().put(attachId, attachmentMap.remove(attachId));
        }
    }

    /**
     * Accepts null; getAttachmentMap and addAttachment put an empty map back on next use.
     */
    public void setAttachmentMap(Map<String, Attachment> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Deprecated
    public void setCurrentReminder(long currentReminder) {
        this.currentReminder = currentReminder;
    }

    public void setDeletedTime(long deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDriveAcknowledge(boolean driveAcknowledge) {
        isDriveAcknowledge = driveAcknowledge;
    }

    public void setEditedTime(long editedTime) {
        this.editedTime = editedTime;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setHuge(boolean huge) {
        isHuge = huge;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialReminder(long initialReminder) {
        this.initialReminder = initialReminder;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public void setLastEditorDeviceID(String lastEditorDeviceID) {
        this.lastEditorDeviceID = lastEditorDeviceID;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMinimized(boolean minimized) {
        isMinimized = minimized;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReminder(long reminder) {
        this.reminder = reminder;
    }

    public void setReminderRepeatType(int reminderRepeatType) {
        this.reminderRepeatType = reminderRepeatType;
    }

    public void setRemovedAttachments(Map<String, Attachment> removedAttachments) {
        this.removedAttachments = removedAttachments;
    }

    public void setServerAcknowledge(Date serverAcknowledge) {
        this.serverAcknowledge = serverAcknowledge;
    }

    public void setServerAcknowledgeUpdate(Date serverAcknowledgeUpdate) {
        this.serverAcknowledgeUpdate = serverAcknowledgeUpdate;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTaskDone(boolean taskDone) {
        isTaskDone = taskDone;
    }

    public void setTerminated(boolean terminated) {
        isTerminated = terminated;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
