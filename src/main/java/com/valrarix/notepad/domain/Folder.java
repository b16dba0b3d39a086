/*
 * Holds one folder's display data (title, colour, times, order, count), its status, an optional
 * parent folder and a lock made of a passcode and its type. The copy constructor copies every
 * field, and clone calls it, so a copy can be edited without touching the original. All fields are
 * strings, primitives or enums, so copying the references is enough for a separate copy. Its
 * getters for id, title, colour, times and drive flag serve the list adapter through
 * RecyclerAdapterElement.
 */
package com.valrarix.notepad.domain;

// A folder; kept as a Gson map in prefs (KEY_FOLDERS), in backups and in Firestore: field names are stored.
public class Folder implements RecyclerAdapterElement, Cloneable {
    private String id;
    private String title;
    private int color;
    private long createdTime;
    private long editedTime;
    private FolderStatus status;
    private String parentFolderId;
    /**
     * Read together with passcodeType, which says whether this value is a password, a PIN or
     * unused.
     */
    private String passcode;
    private PasscodeType passcodeType;
    private int count;
    private int order;
    private boolean driveAcknowledge;

    public Folder() {
    }

    /**
     * A field added to the class must also be copied here, or clone will silently drop it.
     */
    public Folder(Folder other) {
        this.id = other.id;
        this.title = other.title;
        this.color = other.color;
        this.createdTime = other.createdTime;
        this.editedTime = other.editedTime;
        this.status = other.status;
        this.parentFolderId = other.parentFolderId;
        this.passcode = other.passcode;
        this.passcodeType = other.passcodeType;
        this.count = other.count;
        this.order = other.order;
        this.driveAcknowledge = other.driveAcknowledge;
    }

    @Override
    public Folder clone() {
        // Goes through the copy constructor instead of super.clone, so no
        // CloneNotSupportedException can arise and the fields copied are exactly those listed
        // there.
        return new Folder(this);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        // A null title is read as "", so list code can use it without a null check; the stored
        // field still holds null.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public long getEditedTime() {
        return editedTime;
    }

    public void setEditedTime(long editedTime) {
        this.editedTime = editedTime;
    }

    public FolderStatus getStatus() {
        return status;
    }

    public void setStatus(FolderStatus status) {
        this.status = status;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public PasscodeType getPasscodeType() {
        return passcodeType;
    }

    public void setPasscodeType(PasscodeType passcodeType) {
        this.passcodeType = passcodeType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean isDriveAcknowledge() {
        return driveAcknowledge;
    }

    public void setDriveAcknowledge(boolean driveAcknowledge) {
        this.driveAcknowledge = driveAcknowledge;
    }
}
