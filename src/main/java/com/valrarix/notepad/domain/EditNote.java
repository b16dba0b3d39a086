/*
 * Carries a note together with the editor's pending changes: the full attachment map, the
 * attachments added and removed during the edit, reminder values, and flags that record what kind
 * of change was made. Every attachment map is copied when set and again when read, so callers
 * never hold the stored maps, and a null map is stored as an empty one. applyAttachmentChanges
 * replays the removed and added sets onto a target note. The constructor fills neither the added
 * set nor the change flags; setters provide those later.
 */
package com.valrarix.notepad.domain;

import java.util.HashMap;
import java.util.Map;

// The edit job the editor hands to NoteManagerService (also saved as Gson while the editor is open).
public class EditNote {
    private Note note;
    private String sourceFolderId;
    private int positionInNoteList;
    /**
     * Full attachment set of the note being edited; the added and removed maps below track only
     * the changes made during this edit.
     */
    private Map<String, Attachment> attachmentMap = new HashMap<>();
    private Map<String, Attachment> addedAttachments = new HashMap<>();
    private Map<String, Attachment> removedAttachments = new HashMap<>();
    /**
     * Set together with reminderRepeatType by setReminder; nextReminder is separate and changes
     * only through its own setter.
     */
    private long initialReminder;
    private long nextReminder;
    private int reminderRepeatType;
    private boolean isTaskDone;
    private boolean folderUpdated;
    private boolean reminderUpdated;
    private boolean convertedToList;
    private boolean convertedToText;

    public EditNote() {
    }

    /**
     * addedAttachments is not a parameter, so a note built here starts with no additions until
     * setAddedAttachments is called.
     */
    public EditNote(Note note, String sourceFolderId, int positionInNoteList, Map<String, Attachment> attachmentMap,
                    Map<String, Attachment> removedAttachments, long initialReminder, long nextReminder,
                    int reminderRepeatType, boolean isTaskDone) {
        this.note = note;
        this.sourceFolderId = sourceFolderId;
        this.positionInNoteList = positionInNoteList;
        setAttachmentMap(attachmentMap);
        setRemovedAttachments(removedAttachments);
        this.initialReminder = initialReminder;
        this.nextReminder = nextReminder;
        this.reminderRepeatType = reminderRepeatType;
        this.isTaskDone = isTaskDone;
    }

    // Removals first, then additions.
    public void applyAttachmentChanges(Note target) {
        // Because additions run second, an id in both sets ends up present. For example, removed
        // {a} and added {a: x} leave the target with a mapped to x.
        for (String id : removedAttachments.keySet()) {
            target.removeAttachment(id);
        }
        for (Map.Entry<String, Attachment> entry : addedAttachments.entrySet()) {
            target.addAttachment(entry.getKey(), entry.getValue());
        }
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public String getSourceFolderId() {
        return sourceFolderId;
    }

    public void setSourceFolderId(String sourceFolderId) {
        this.sourceFolderId = sourceFolderId;
    }

    public int getPositionInNoteList() {
        return positionInNoteList;
    }

    /**
     * Returns a fresh HashMap each call; changes to it never reach this object, so use
     * setAttachmentMap to change the stored map.
     */
    public Map<String, Attachment> getImmutalbeAttachments() {
        return new HashMap<>(attachmentMap);
    }

    public void setAttachmentMap(Map<String, Attachment> attachmentMap) {
        // A null argument gives an empty map, so the getters and applyAttachmentChanges never meet
        // null.
        this.attachmentMap = attachmentMap == null ? new HashMap<>() : new HashMap<>(attachmentMap);
    }

    public Map<String, Attachment> getImmutableAddedAttachments() {
        return new HashMap<>(addedAttachments);
    }

    public void setAddedAttachments(Map<String, Attachment> addedAttachments) {
        this.addedAttachments = addedAttachments == null ? new HashMap<>() : new HashMap<>(addedAttachments);
    }

    public Map<String, Attachment> getImmutableRemovedAttachments() {
        return new HashMap<>(removedAttachments);
    }

    public void setRemovedAttachments(Map<String, Attachment> removedAttachments) {
        this.removedAttachments = removedAttachments == null ? new HashMap<>() : new HashMap<>(removedAttachments);
    }

    public long getInitialReminder() {
        return initialReminder;
    }

    public long getNextReminder() {
        return nextReminder;
    }

    public void setNextReminder(long nextReminder) {
        this.nextReminder = nextReminder;
    }

    /**
     * Only the initial reminder and repeat type change here; nextReminder keeps its old value.
     */
    public void setReminder(long time, int repeatType) {
        this.initialReminder = time;
        this.reminderRepeatType = repeatType;
    }

    public int getReminderRepeatType() {
        return reminderRepeatType;
    }

    public boolean isTaskDone() {
        return isTaskDone;
    }

    public void setTaskDone(boolean taskDone) {
        isTaskDone = taskDone;
    }

    public boolean isFolderUpdated() {
        return folderUpdated;
    }

    public void setFolderUpdated(boolean folderUpdated) {
        this.folderUpdated = folderUpdated;
    }

    public boolean isReminderUpdated() {
        return reminderUpdated;
    }

    public void setReminderUpdated(boolean reminderUpdated) {
        this.reminderUpdated = reminderUpdated;
    }

    public boolean isConvertedToList() {
        return convertedToList;
    }

    public void setConvertedToList(boolean convertedToList) {
        this.convertedToList = convertedToList;
    }

    public boolean isConvertedToText() {
        return convertedToText;
    }

    public void setConvertedToText(boolean convertedToText) {
        this.convertedToText = convertedToText;
    }
}
