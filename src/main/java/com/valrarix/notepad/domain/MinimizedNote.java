/*
 * A flattened, read-only view of a note for list rows: title, preview text, folder, times,
 * reminder, lock and tag data, but no full body or attachment map. It can be built field by field,
 * as a storage read does, or from a full Note. The only setters are for colour, reminder, repeat
 * and the attachment flag. Several getters replace null with "" or an empty list so row code needs
 * no null checks.
 */
package com.valrarix.notepad.domain;

import java.util.ArrayList;
import java.util.List;

// The light list row of a note (what NotesStorage reads for the lists).
public class MinimizedNote implements RecyclerAdapterElement {
    /**
     * Local row id; the constructor that takes a Note sets it to 0 because a Note carries no row
     * id.
     */
    private long rowId;
    private String firestoreId;
    private String title;
    private String folderId;
    private int color;
    private long editedTime;
    private long createdTime;
    private long deletedTime;
    private String preview;
    /**
     * Only records whether the note has any attachment, not which ones.
     */
    private boolean isAttachment;
    private Status status;
    private Type type;
    private boolean isTerminated;
    private long reminder;
    private int reminderRepeat;
    private boolean isTaskDone;
    private boolean driveAcknowledge;
    private int backgroundId;
    private boolean isPinned;
    private boolean isLocked;
    private String password;
    private List<String> tags;

    public MinimizedNote() {
    }

    public MinimizedNote(long rowId, String firestoreId, String title, String folderId, int color, long editedTime,
                         long createdTime, long deletedTime, String preview, boolean isAttachment, Status status, Type type,
                         boolean isTerminated, long reminder, int reminderRepeat, boolean isTaskDone,
                         boolean driveAcknowledge, int backgroundId, boolean isPinned, boolean isLocked, String password,
                         List<String> tags) {
        // The tags list is stored as passed, with no copy.
        this.rowId = rowId;
        this.firestoreId = firestoreId;
        this.title = title;
        this.folderId = folderId;
        this.color = color;
        this.editedTime = editedTime;
        this.createdTime = createdTime;
        this.deletedTime = deletedTime;
        this.preview = preview;
        this.isAttachment = isAttachment;
        this.status = status;
        this.type = type;
        this.isTerminated = isTerminated;
        this.reminder = reminder;
        this.reminderRepeat = reminderRepeat;
        this.isTaskDone = isTaskDone;
        this.driveAcknowledge = driveAcknowledge;
        this.backgroundId = backgroundId;
        this.isPinned = isPinned;
        this.isLocked = isLocked;
        this.password = password;
        this.tags = tags;
    }

    public MinimizedNote(Note note) {
        // The preview comes from the note body, or "" when there is no body, and isAttachment is
        // true when the note's attachment map is not empty.
        this(0, note.getId(), note.getTitle(), note.getFolderId(), note.getColor(), note.getEditedTime(),
                note.getCreatedTime(), note.getDeletedTime(), note.getBody() == null ? "" : note.getBody().getPreview(),
                !note.getAttachmentMap().isEmpty(), note.getStatus(), note.getType(), note.isTerminated(),
                note.getReminder(), note.getReminderRepeatType(), note.isTaskDone(), note.isDriveAcknowledge(),
                note.getBackgroundId(), note.isPinned(), note.isLocked(), note.getPassword(), note.getTags());
    }

    @Override
    public String getId() {
        // The list identifies a note by its firestoreId, so this returns the same value as
        // getFirestoreId.
        return firestoreId;
    }

    public String getFirestoreId() {
        return firestoreId;
    }

    public long getRowId() {
        return rowId;
    }

    @Override
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPreview() {
        return preview == null ? "" : preview;
    }

    public String getFolderId() {
        // A null folderId is read as "", so a note in no folder compares equal to an empty id.
        return folderId == null ? "" : folderId;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public long getEditedTime() {
        return editedTime;
    }

    public long getDateMilliseconds() {
        // Returns the edited time, the same value as getEditedTime.
        return editedTime;
    }

    public long getDeletedTime() {
        return deletedTime;
    }

    public long getReminder() {
        return reminder;
    }

    public void setReminder(long reminder) {
        this.reminder = reminder;
    }

    public int getReminderRepeat() {
        return reminderRepeat;
    }

    public void setReminderRepeat(int reminderRepeat) {
        this.reminderRepeat = reminderRepeat;
    }

    public Status getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    public List<String> getTags() {
        // Replaces a null list with an empty ArrayList on first read and returns the stored list
        // itself, so adding to the result changes this object's tags.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public boolean isAttachment() {
        return isAttachment;
    }

    public void setAttachment(boolean attachment) {
        isAttachment = attachment;
    }

    public boolean isTerminated() {
        return isTerminated;
    }

    public boolean isTaskDone() {
        return isTaskDone;
    }

    @Override
    public boolean isDriveAcknowledge() {
        return driveAcknowledge;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public String getPassword() {
        return password;
    }
}
