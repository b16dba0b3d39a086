package com.valrarix.notepad.v2home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One note of the home list, with its display strings already prepared.
 */
public final class HomeNoteRow {

    /** Note id. */
    public final String id;

    /**
     * Stable numeric id derived from {@link #id} with a 64-bit FNV-1a hash.
     */
    public final long stableId;

    public final Kind kind;

    public final String title;
    /** Preview text shown under the title. */
    public final String preview;
    /**
     * Note colour as ARGB.
     */
    public final int colorArgb;
    /**
     * Palette key of {@link #colorArgb}, computed with {@link NoteColorPalette#keyOf}.
     */
    public final int colorKey;
    public final String dateText;

    /**
     * Modification time of the note.
     *
     * <p>Not compared in {@link #sameContent}; {@link #dateText} is.
     */
    public final long editedTime;

    public final boolean pinned;
    public final boolean locked;

    public final long reminderAt;
    public final ReminderState reminderState;
    /** Reminder text for the list. */
    public final String reminderText;
    /**
     * Reminder text for the grid.
     */
    public final String reminderTextGrid;

    /** The first tag of the note. */
    public final String firstTag;

    public final int checkTotal;
    public final int checkDone;
    /**
     * The checklist counts are not known yet.
     */
    public final boolean checkPending;
    /** Open checklist items. Always an unmodifiable copy. */
    public final List<CheckItem> openItems;

    /** Computes {@link #stableId} and {@link #colorKey} from the arguments. */
    public HomeNoteRow(
            String id,
            Kind kind,
            String title,
            String preview,
            int colorArgb,
            long editedTime,
            String dateText,
            boolean pinned,
            boolean locked,
            long reminderAt,
            ReminderState reminderState,
            String reminderText,
            String reminderTextGrid,
            String firstTag,
            int checkTotal,
            int checkDone,
            boolean checkPending,
            List<CheckItem> openItems
    ) {
        this.id = id;
        // Depends only on the id, so the same note always gets the same stable id.
        this.stableId = stableIdOf(id);
        this.kind = kind;
        this.title = title;
        this.preview = preview;
        this.colorArgb = colorArgb;
        this.colorKey = NoteColorPalette.keyOf(colorArgb);
        this.editedTime = editedTime;
        this.dateText = dateText;
        this.pinned = pinned;
        this.locked = locked;
        this.reminderAt = reminderAt;
        this.reminderState = reminderState;
        this.reminderText = reminderText;
        this.reminderTextGrid = reminderTextGrid;
        this.firstTag = firstTag;
        this.checkTotal = checkTotal;
        this.checkDone = checkDone;
        this.checkPending = checkPending;
        // Copied, so later changes to the caller's list do not reach this row; a null list throws
        // here.
        this.openItems = Collections.unmodifiableList(new ArrayList<>(openItems));
    }

    /**
     * Stable id of a note id (see the field {@link #stableId}).
     *
     * <p>64-bit FNV-1a over the characters of the id; not a cryptographic hash.</p>
     */
    public static long stableIdOf(String id) {
        long hash = 0xCBF29CE484222325L;
        for (int i = 0; i < id.length(); i++) {
            // Multiplies with the 64-bit FNV prime. Overflow wraps silently as in any Java long,
            // which is the intended behaviour.
            hash = (hash ^ id.charAt(i)) * 0x100000001B3L;
        }
        return hash;
    }

    /** The open item with the given index, or {@code null}. A linear search over the open items. */
    public CheckItem findItem(int index) {
        // The note index of the item is compared, not its position in the list.
        for (CheckItem i : openItems) {
            if (i.index == index) {
                return i;
            }
        }
        return null;
    }

    public boolean isChecklist() {
        return kind == Kind.CHECKLIST;
    }

    /**
     * Whether the rows differ only in the checklist: done or total count, or open items.
     *
     * <p>Whether the checklist is empty must still match.
     */
    public boolean onlyChecklistDiffers(HomeNoteRow other) {
        // Throws on a null title, preview, date text or reminder text; only the first tag may be
        // null.
        return kind == other.kind
                && colorArgb == other.colorArgb
                && pinned == other.pinned
                && locked == other.locked
                && reminderAt == other.reminderAt
                && reminderState == other.reminderState
                && checkPending == other.checkPending
                && (checkTotal == 0) == (other.checkTotal == 0)
                && title.equals(other.title)
                && preview.equals(other.preview)
                && dateText.equals(other.dateText)
                && reminderText.equals(other.reminderText)
                && reminderTextGrid.equals(other.reminderTextGrid)
                && Objects.equals(firstTag, other.firstTag)
                && (checkDone != other.checkDone
                || checkTotal != other.checkTotal
                || !openItems.equals(other.openItems));
    }

    /**
     * Whether the displayed content is identical; {@link #id} and {@link #editedTime} are not compared.
     */
    public boolean sameContent(HomeNoteRow other) {
        return kind == other.kind
                && colorArgb == other.colorArgb
                && pinned == other.pinned
                && locked == other.locked
                && reminderAt == other.reminderAt
                && checkTotal == other.checkTotal
                && checkDone == other.checkDone
                && checkPending == other.checkPending
                && reminderState == other.reminderState
                && title.equals(other.title)
                && preview.equals(other.preview)
                && dateText.equals(other.dateText)
                && reminderText.equals(other.reminderText)
                && reminderTextGrid.equals(other.reminderTextGrid)
                && Objects.equals(firstTag, other.firstTag)
                && openItems.equals(other.openItems);
    }

    public HomeNoteRow withColor(int colorArgb) {
        // The colour key is worked out again from the new colour by the constructor.
        return new HomeNoteRow(id, kind, title, preview, colorArgb, editedTime, dateText, pinned, locked,
                reminderAt, reminderState, reminderText, reminderTextGrid, firstTag, checkTotal, checkDone,
                checkPending, openItems);
    }

    /**
     * A copy with the item at {@code itemIndex} set to {@code checked}; {@link #checkDone} moves by one if the
     * item's state changed.
     *
     * <p>All other fields are copied unchanged.
     */
    public HomeNoteRow withItemChecked(int itemIndex, boolean checked) {
        List<CheckItem> items = new ArrayList<>(openItems.size());
        int delta = 0;
        for (CheckItem item : openItems) {
            // Only an item whose state really changes moves the done count, so repeating a call
            // changes nothing.
            if (item.index == itemIndex && item.checked != checked) {
                items.add(new CheckItem(item.index, item.text, checked));
                delta += checked ? 1 : -1;
            } else {
                items.add(item);
            }
        }
        // The total is left unchanged; only the done count and the open items change.
        return new HomeNoteRow(id, kind, title, preview, colorArgb, editedTime, dateText, pinned, locked,
                reminderAt, reminderState, reminderText, reminderTextGrid, firstTag, checkTotal,
                checkDone + delta, checkPending, items);
    }

    /** One checklist item. */
    public static final class CheckItem {

        /** Index of the item in the note. */
        public final int index;

        public final String text;

        public final boolean checked;

        public CheckItem(int index, String text, boolean checked) {
            this.index = index;
            this.text = text;
            this.checked = checked;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CheckItem)) {
                return false;
            }
            CheckItem item = (CheckItem) other;
            // The text is compared with equals, so a null text throws here.
            return index == item.index && checked == item.checked && text.equals(item.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(index, text, checked);
        }
    }

    /** Note type. */
    public enum Kind {
        NOTE,
        CHECKLIST,
        REMINDER
    }

    /** State of the note's reminder. */
    public enum ReminderState {
        NONE,
        UPCOMING,
        OVERDUE,
        DONE
    }
}
