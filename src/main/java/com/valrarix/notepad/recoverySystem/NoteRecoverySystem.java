package com.valrarix.notepad.recoverySystem;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

import com.valrarix.notepad.AbstractEditFragment;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Note undo/redo recovery system.
 *
 * Stores a list of edit states for undo and redo.
 */

public class NoteRecoverySystem {

    public enum LastAction {
        UNDO,
        REDO,
        EDITED,
    }

    private static final String KEY_BODY_CHANGE_HISTORY = "KEY_BODY_CHANGE_HISTORY_RECOVERY";
    private static final String KEY_INITIAL_BODY = "KEY_INITIAL_BODY_RECOVERY";

    /**
     * Number of changed characters that counts as a new word.
     */
    private static final int WORD_TRIGGER_CHAR_COUNT_MIN = 7;

    /**
     * When set, text changes are not tracked in the history.
     */
    public static volatile boolean IGNORE_MODE = false;

    boolean isNewWordAdded;
    int changedSymbolCount = 0;
    int lastFixedTextLength = 0;
    private int wordsCountTrigger = 0;

    /**
     * Stores nothing; the history is not persisted.
     *
     * @param b: preferences editor
     */
    public void storePersistentState(android.content.SharedPreferences.Editor b, String key) {

    }

    /**
     * Always reports a successful restore.
     */
    private boolean doRestorePersistentState(android.content.SharedPreferences b, String key) {
        return true;
    }

    private boolean isCurrentStateSaved;

    private final EditHistory mEditHistory;

    public NoteRecoverySystem() {
        mEditHistory = new EditHistory();
    }

    public static void IGNORE_MODE(boolean valueBoolean) {
        IGNORE_MODE = valueBoolean;
    }

    public void clearHistory() {
        EditHistory.clearEditHistory(mEditHistory);
    }

    /**
     * Removes history entries which are later then current position. This is
     * invoked when user made several un-dos and then made editing. Changes
     * that are done after the un-do make previous entries obsolete.
     */
    public void dropHistoryAfterEdit() {
        // Trims entries until the list length equals the position, so the entry at the position
        // and everything after it go. A size of 5 at position 3 removes two entries and leaves
        // three.
        while (EditHistory.getHistory(mEditHistory).size() > EditHistory.getPosition(mEditHistory)) {
            EditHistory.getHistory(mEditHistory).removeLast();
        }
        // Only redo availability is published here; undo availability is left as it was.
        EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, getCanRedo()));
    }

    /**
     * Check whether redo operation is available.
     *
     * @return true if redo history item exists.
     */
    public boolean getCanRedo() {
        // Redo needs an entry past the one at the position. At position 2 with size 4, entry 3
        // exists, so redo is possible.
        return (EditHistory.getPosition(mEditHistory) + 1 < EditHistory.getHistory(mEditHistory).size());
    }

    /**
     * @return true if undo is available.
     */
    public boolean getCanUndo() {
        // Undo reports true whenever the position is above zero, even when the list holds fewer
        // entries than the position.
        return (EditHistory.getPosition(mEditHistory) > 0);
    }

    public boolean isCurrentStateSaved() {
        return isCurrentStateSaved;
    }

    public void onCut() {
        this.triggerWord(true);
    }

    public void onPaste() {
        this.triggerWord(true);
    }

    /**
     * Moves one step forward in the history.
     *
     * @return: the next item, or null if there is none.
     */
    public EditItem redo1() {
        EditItem item = EditHistory.stepForward(mEditHistory);
        if (item == null) {
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, this.getCanRedo()));
            return null;
        } else {
            // Both undo and redo availability are republished after a step, because one move can
            // change each of them.
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(true, this.getCanUndo()));
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, this.getCanRedo()));

            return item;
        }
    }

    /**
     * Restores recovery system state from the given preferences.
     *
     * @return: true if restored ok, false otherwise (the history is then cleared).
     */
    public boolean restorePersistentState(
            android.content.SharedPreferences b,
            String key) throws IllegalStateException {
        // A failed restore clears the history so a half-restored list is never kept. The current
        // restore never fails, so nothing is cleared.
        boolean ok = doRestorePersistentState(b, key);
        if (!ok) {
            EditHistory.clearEditHistory(mEditHistory);
        }
        return ok;
    }

    public void setMaxHistorySize(int maxSize) {
        EditHistory.setMaxHistorySizeOf(mEditHistory, maxSize);
    }

    public boolean shouldUpdateHistory() {
        // Reading the flag resets it, so each pending trigger yields true once. Several triggers
        // since the last call still give only one true.
        if (wordsCountTrigger > 0) {
            wordsCountTrigger = 0;
            return true;
        } else {
            return false;
        }
    }

    public void textUpdatedButNotSaved() {
        isCurrentStateSaved = false;
    }

    /**
     * Updates the words count.
     *
     * @param textLength: current text length.
     */
    public void triggerWord(int textLength) {
        // While ignoring, the length is still recorded as the new baseline. Otherwise the next
        // tracked edit would count the whole skipped change.
        if (IGNORE_MODE) {
            changedSymbolCount = 0;
            lastFixedTextLength = textLength;
            return;
        }

        // Any tracked edit made after an undo discards the entries beyond the position before it
        // is counted.
        if (EditHistory.getPosition(mEditHistory) < EditHistory.getHistory(mEditHistory).size()) {
            dropHistoryAfterEdit();
        }

        // Only the net length difference counts, so replacing text of equal length adds nothing.
        // Typing 4 characters and then deleting 3 adds 4 + 3 = 7, which reaches the threshold.
        changedSymbolCount += Math.abs(textLength - lastFixedTextLength);

        lastFixedTextLength = textLength;
        if (changedSymbolCount >= WORD_TRIGGER_CHAR_COUNT_MIN) {
            // The count resets after each trigger, so the leftover above the threshold is dropped.
            // A jump of 12 gives one trigger, not one plus 5 carried over.
            wordsCountTrigger++;
            changedSymbolCount = 0;
        }
    }

    public void triggerWord(boolean doTrigger) {
        if (IGNORE_MODE) {
            changedSymbolCount = 0;
            // Unlike the length-based overload, this one resets the baseline to zero rather than
            // to a current length.
            lastFixedTextLength = 0;
            return;
        }

        if (EditHistory.getPosition(mEditHistory) < EditHistory.getHistory(mEditHistory).size()) {
            dropHistoryAfterEdit();
        }


        if (doTrigger) {
            wordsCountTrigger++;
            changedSymbolCount = 0;
        }
    }

    /**
     * Sets up the undo state history by moving back to some point in the history.
     *
     * @return the previous item, or null if there is none.
     */
    public EditItem undo1() {
        // The position equals the size only after a saved state was appended last. Stepping back
        // once first makes the next step return the entry before that one.
        if (EditHistory.getPosition(mEditHistory) == EditHistory.getHistory(mEditHistory).size() && isCurrentStateSaved) {
            /*
                The saved current state is the last entry, so step over it first.
             */
            EditHistory.setPosition(mEditHistory, EditHistory.getPosition(mEditHistory) - 1);
        }

        EditItem item = EditHistory.stepBack(mEditHistory);
        if (item == null) {
            /**
             * no more un-do is available.
             */
            return null;
        } else {
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(true, getCanUndo()));
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, getCanRedo()));
            return item;
        }
    }

    /**
     * Updates the last state of the content.
     * @param newState the new content of last state in the list.
     * @param selStart the new selection start of last state in the list.
     */
    public void updateLastState(final String newState, int selStart) {
        if (EditHistory.getHistory(mEditHistory).size() > 0) {
            // Changes only the newest entry and leaves the position alone; an empty history is
            // left untouched.
            EditHistory.getHistory(mEditHistory).get(EditHistory.getHistory(mEditHistory).size() - 1).mmAfter = newState;
            EditHistory.getHistory(mEditHistory).get(EditHistory.getHistory(mEditHistory).size() - 1).cursorPosition = selStart;
        }
    }

    /**
     * Appends a history item and marks the current state as saved.
     *
     * @param newState        mmAfter state.
     * @param cursorPosition cursor position.
     * @param force           whether to step the position back onto the appended item.
     */
    public void updateChangeHistoryUnsaved(CharSequence newState, boolean force, int cursorPosition) {
        // Appends without first dropping the entries beyond the position, unlike
        // updateChangeHistory.
        EditHistory.addLastItem(mEditHistory, new EditItem(new android.text.SpannableStringBuilder(newState), cursorPosition));

        if (force) {
            // When forced, the position drops back by one, so it sits on the appended entry
            // instead of one past it.
            EditHistory.setPosition(mEditHistory, EditHistory.getPosition(mEditHistory) - 1);
        }

        isCurrentStateSaved = true;
        // Redo is announced as available here regardless of what getCanRedo would report.
        EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, true));
    }

    public void updateChangeHistory(String newState, int cursorPosition) {
        EditHistory.addItem(mEditHistory, new EditItem(new android.text.SpannableStringBuilder(newState), cursorPosition));
        isCurrentStateSaved = true;
    }

    public final class EditHistory {

        private int mmPosition = 0;

        /**
         * A negative value means unlimited; zero or above caps the number of entries.
         */
        private int mmMaxHistorySize = -1;

        private final LinkedList<EditItem> mmHistory = new LinkedList<EditItem>();

        private EditHistory() {
        }

        public static LinkedList<EditItem> getHistory(EditHistory editHistory) {
            return editHistory.mmHistory;
        }

        private void add(EditItem item) {
            // Status is published before the list changes, so the values sent describe the state
            // before the add.
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(true, NoteRecoverySystem.this.getCanUndo()));
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, NoteRecoverySystem.this.getCanRedo()));
            // Adding a new entry drops every entry at or after the position. That is why redo is
            // lost once editing resumes after an undo.
            while (mmHistory.size() > mmPosition) {
                mmHistory.removeLast();
            }

            mmHistory.add(item);
            mmPosition++;

            if (mmMaxHistorySize >= 0) {
                trimHistory();
            }
        }

        private void addLast(EditItem item) {
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(true, getCanUndo()));
            EventBus.getDefault().post(new AbstractEditFragment.UndoRedoStatus(false, getCanRedo()));
            mmHistory.add(item);
            mmPosition++;

            if (mmMaxHistorySize >= 0) {
                trimHistory();
            }
        }

        public static int getPosition(EditHistory editHistory) {
            return editHistory.mmPosition;
        }

        public static void setPosition(EditHistory editHistory, int position) {
            editHistory.mmPosition = position;
        }

        private void clear() {
            mmPosition = 0;
            mmHistory.clear();
        }

        public static void addItem(EditHistory editHistory, EditItem record) {
            editHistory.add(record);
        }

        public static void addLastItem(EditHistory editHistory, EditItem record) {
            editHistory.addLast(record);
        }

        public static void clearEditHistory(EditHistory editHistory) {
            editHistory.clear();
        }

        public static EditItem stepForward(EditHistory editHistory) {
            return editHistory.getNext();
        }

        private EditItem getNext() {
            if (mmPosition + 1 < mmHistory.size()) {
                // The position is moved forward before the get, so the returned entry is the one
                // now at the position.
                return mmHistory.get(++mmPosition);
            }
            return null;
        }

        private EditItem getPrevious() {
            if (mmPosition == 0) {
                return null;
            }
            // The position is moved back before the get, so the returned entry is the one at the
            // new position.
            return mmHistory.get(--mmPosition);
        }

        public static EditItem stepBack(EditHistory editHistory) {
            return editHistory.getPrevious();
        }

        public static void setMaxHistorySizeOf(EditHistory editHistory, int maxSize) {
            editHistory.setMaxHistorySize(maxSize);
        }

        private void setMaxHistorySize(int maxSize) {
            mmMaxHistorySize = maxSize;
            if (maxSize >= 0) {
                trimHistory();
            }
        }

        private void trimHistory() {
            while (mmHistory.size() > mmMaxHistorySize) {
                // Only the oldest entries are evicted, and the position shifts with them so it
                // still points at the same entry. A limit of 0 empties the list.
                mmHistory.removeFirst();
                mmPosition--;
            }

            // The position can go below zero when it was smaller than the number of entries
            // removed, so it is held at zero.
            if (mmPosition < 0) {
                mmPosition = 0;
            }
        }
    }

    /**
     * Contains information about edited text.
     */
    public static final class EditItem {

        /**
         * Text after the edit.
         */
        public CharSequence mmAfter;

        /**
         * Cursor position after the edit.
         */
        public int cursorPosition;

        public EditItem(CharSequence afterText, int cursorPosition) {
            this.mmAfter = afterText;
            this.cursorPosition = cursorPosition;
        }
    }

}
