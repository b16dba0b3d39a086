/*
 * Holds one immutable record of a user action on a note, a folder or the app lock, plus helpers on
 * the Action enum that sort actions into unlock groups. An unlock attempt is either app level
 * (wrong PIN, failed biometric) or item level on a note or folder. A failed unlock is any unlock
 * attempt except the two open-cancelled actions.
 */
package com.valrarix.notepad.history;

public class HistoryEntry {

    public enum Action {
        NOTE_CREATED,
        NOTE_EDITED,
        NOTE_VIEWED,
        NOTE_TRASHED,
        NOTE_RESTORED,
        NOTE_DELETED_FOREVER,
        NOTE_PINNED,
        NOTE_UNPINNED,
        NOTE_COLOR,
        NOTE_MOVED,
        NOTE_LOCKED,
        NOTE_UNLOCKED,
        FOLDER_CREATED,
        FOLDER_VIEWED,
        FOLDER_RENAMED,
        FOLDER_COLOR,
        FOLDER_MOVED,
        FOLDER_DELETED,
        FOLDER_LOCKED,
        FOLDER_UNLOCKED,
        APP_WRONG_PIN,
        APP_BIOMETRIC_FAILED,
        NOTE_OPEN_CANCELLED,
        NOTE_WRONG_PASSWORD,
        NOTE_BIOMETRIC_FAILED,
        FOLDER_OPEN_CANCELLED,
        FOLDER_WRONG_PASSWORD,
        FOLDER_BIOMETRIC_FAILED;

        public boolean isUnlockAttempt() {
            return isAppUnlockAttempt() || isItemUnlockAttempt();
        }

        public boolean isAppUnlockAttempt() {
            return this == APP_WRONG_PIN || this == APP_BIOMETRIC_FAILED;
        }

        /**
         * Private, so callers can only ask about app-level attempts or about all attempts
         * together.
         */
        private boolean isItemUnlockAttempt() {
            return this == NOTE_OPEN_CANCELLED || this == NOTE_WRONG_PASSWORD
                    || this == NOTE_BIOMETRIC_FAILED || this == FOLDER_OPEN_CANCELLED
                    || this == FOLDER_WRONG_PASSWORD || this == FOLDER_BIOMETRIC_FAILED;
        }

        /**
         * For example, NOTE_WRONG_PASSWORD is a failure, NOTE_OPEN_CANCELLED is an attempt but not
         * a failure, and NOTE_EDITED is neither.
         */
        public boolean isFailedUnlock() {
            return isUnlockAttempt()
                    && this != NOTE_OPEN_CANCELLED
                    && this != FOLDER_OPEN_CANCELLED;
        }
    }

    public final long id;
    public final long time;
    public final Action action;
    public final String itemId;
    public final String title;
    public final String detail;
    public final int color;
    public final int count;
    public final boolean locked;

    /**
     * Every field is final and set only here, so an entry cannot change after it is built.
     */
    public HistoryEntry(long id, long time, Action action, String itemId, String title, String detail, int color, int count, boolean locked) {
        this.id = id;
        this.time = time;
        this.action = action;
        this.itemId = itemId;
        this.title = title;
        this.detail = detail;
        this.color = color;
        this.count = count;
        this.locked = locked;
    }
}
