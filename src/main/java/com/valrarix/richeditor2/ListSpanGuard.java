/*
 * Guards one list item paragraph across a single text edit; the item starts with an anchor
 * character and is covered by exactly one ListStyle span. before() takes the text and edit range
 * before the change and returns a Snapshot, or null when the edit is out of scope or plainly
 * intended. changed() then checks the range after the change and drops snapshots for intended
 * edits. repair() puts back the anchor and span and returns DAMAGE_* bit flags. The counters
 * record edits looked at, edits touching a list span and repairs that changed something.
 */
package com.valrarix.richeditor2;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;

import com.valrarix.richeditor2.list.ListEditing;
import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.table.TableParagraphGuard;

final class ListSpanGuard {
    /**
     * Bit flags that repair() ORs together, so one result can hold several kinds of damage.
     */
    static final int DAMAGE_MISSING = 1;
    static final int DAMAGE_BOUNDS = 2;
    static final int DAMAGE_ANCHOR = 4;
    static final int DAMAGE_EXTRA = 8;

    private static final char ANCHOR = 0x200B;

    int looks;
    int snapshots;
    int repairs;

    public ListSpanGuard() {}

    /**
     * Clamps index to [0, length] and walks back to just after the previous newline, or to 0. For
     * "ab\ncd" with index 4 it returns 3.
     */
    public static int paragraphStart(CharSequence text, int index) {
        int result = Math.max(0, Math.min(index, text.length()));
        while (result > 0 && text.charAt(result - 1) != '\n') result--;
        return result;
    }

    /**
     * Clamps like paragraphStart and walks forward to the next newline, which is excluded. For
     * "ab\ncd" with index 1 it returns 2.
     */
    public static int paragraphEnd(CharSequence text, int index) {
        int result = Math.max(0, Math.min(index, text.length()));
        while (result < text.length() && text.charAt(result) != '\n') result++;
        return result;
    }

    /**
     * Records the list item about to be edited, so that it can be repaired afterwards if the
     * keyboard damages its anchor or span. Returns null when there is nothing to guard.
     */
    public Snapshot before(Spanned text, int start, int count, int after, int selectionStart, int selectionEnd) {
        looks++;
        if (start < 0 || start + count > text.length()) return null;
        ListStyle[] spans = text.getSpans(start, start + count, ListStyle.class);
        if (spans.length == 0) return null;
        snapshots++;
        // An edit range holding a newline spans more than one paragraph and is not guarded. It is
        // still counted in snapshots, which is incremented above.
        if (count > 0 && TextUtils.indexOf(text, '\n', start, start + count) >= 0) return null;

        int itemStart = paragraphStart(text, start);
        int itemEnd = paragraphEnd(text, start + count);
        // The item must be non-empty and must begin with the anchor.
        if (itemEnd <= itemStart || text.charAt(itemStart) != ANCHOR) return null;

        // When the edit covers exactly the item, the spans already found are reused instead of
        // querying again.
        ListStyle[] styles = start == itemStart && start + count == itemEnd
                ? spans
                : text.getSpans(itemStart, itemEnd, ListStyle.class);
        // Only an item with a single ListStyle covering the whole paragraph, outside a table, is
        // guarded.
        if (styles.length != 1
                || text.getSpanStart(styles[0]) != itemStart
                || text.getSpanEnd(styles[0]) != itemEnd
                || TableParagraphGuard.isTableParagraph(text, itemStart, itemEnd)) return null;

        // Deleting just the anchor, or everything from the anchor to the item end with nothing
        // inserted, counts as an intended removal.
        if (start == itemStart && count > 0 && after == 0 && (count == 1 || start + count == itemEnd)) {
            return null;
        }

        // A keyboard backspace that rewrites the item as "everything but the anchor".
        String backspaceRest = null;
        if (start == itemStart
                && count > 0
                && selectionStart == start + 1
                && selectionEnd == start + 1
                && after == count - 1) {
            CharSequence rest = text.subSequence(start + 1, start + count);
            backspaceRest = rest.toString();
        }

        // tail is the number of characters after the item, so repair can find the item end once
        // its span is gone. empty is true when the item holds only the anchor.
        return new Snapshot(text, styles[0], itemStart, text.length() - itemEnd, count,
                itemEnd - itemStart == 1, backspaceRest);
    }

    /**
     * Checks the snapshot against the finished edit; returns null when the edit was intended
     * and the item should not be repaired.
     */
    public static Snapshot changed(Snapshot snapshot, Spanned text, int start, int count) {
        int changedEnd = start + count;
        if (snapshot == null
                || snapshot.text != text
                || start < 0
                || changedEnd > text.length()) return null;
        // For an item holding only the anchor, inserted text containing a newline is accepted as
        // intended.
        if (snapshot.empty && count > 0 && TextUtils.indexOf(text, '\n', start, changedEnd) >= 0) return null;
        // Matches the rewrite recorded in before(). With the anchor followed by "abc", before()
        // sees count 4 and after 3 and keeps "abc". If the three inserted characters read "abc",
        // the anchor was deleted on purpose.
        if (snapshot.backspaceRest != null
                && count == snapshot.backspaceRest.length()
                && count == snapshot.deleted - 1
                && TextUtils.regionMatches(text, start, snapshot.backspaceRest, 0, count)) return null;
        // Only a pure insertion at the item start is recorded. The count tells repair where the
        // pushed-away anchor now sits.
        snapshot.insertedInFront = snapshot.deleted == 0 && start == snapshot.start ? count : 0;
        return snapshot;
    }

    /** Restores the anchor and list span of the guarded item; returns the DAMAGE_* flags found. */
    public int repair(Editable editable, Snapshot snapshot, ListEditing.SpanMaker spanMaker) {
        // The edit must have gone to the same object, and start must still begin a paragraph.
        if (snapshot.text != editable || snapshot.start > editable.length()) return 0;
        if (snapshot.start > 0 && editable.charAt(snapshot.start - 1) != '\n') return 0;
        int end = paragraphEnd(editable, snapshot.start);
        ListStyle style = snapshot.span;
        boolean styleAttached = editable.getSpanStart(style) >= 0;
        // A detached span is only rebuilt when the text after the item kept its length. With
        // length 20 and item end 12, tail is 8. After typing three characters the length is 23, so
        // end must be 15.
        if (!styleAttached && end != editable.length() - snapshot.tail) return 0;

        int changes = 0;
        boolean anchorExists = end != snapshot.start && editable.charAt(snapshot.start) == ANCHOR;
        if (!anchorExists) {
            // Text typed in front of the anchor pushed it away; drop the displaced anchor.
            int pushedAnchor = snapshot.start + snapshot.insertedInFront;
            if (snapshot.insertedInFront > 0
                    && pushedAnchor < end
                    && editable.charAt(pushedAnchor) == ANCHOR) {
                editable.delete(pushedAnchor, pushedAnchor + 1);
                end--;
            }
            editable.insert(snapshot.start, String.valueOf(ANCHOR));
            end++;
            changes |= DAMAGE_ANCHOR;
        }
        if (!styleAttached) {
            // A detached span is rebuilt from the info and flags captured in the snapshot.
            style = spanMaker.make(snapshot.info);
            editable.setSpan(style, snapshot.start, end, snapshot.flags);
            changes |= DAMAGE_MISSING;
        } else if (editable.getSpanStart(style) != snapshot.start || editable.getSpanEnd(style) != end) {
            editable.setSpan(style, snapshot.start, end, editable.getSpanFlags(style));
            changes |= DAMAGE_BOUNDS;
        }

        // Any other list span overlapping the item is removed if it lies inside it. Otherwise it
        // is trimmed to stop before the newline ending the previous paragraph, or to start after
        // the newline ending this item.
        ListStyle[] extras = editable.getSpans(snapshot.start, end, ListStyle.class);
        for (int i = 0; i < extras.length; i++) {
            ListStyle extra = extras[i];
            if (extra == style) continue;
            int extraStart = editable.getSpanStart(extra);
            int extraEnd = editable.getSpanEnd(extra);
            int extraFlags = editable.getSpanFlags(extra);
            if (extraStart >= snapshot.start && extraEnd <= end) {
                editable.removeSpan(extra);
                changes |= DAMAGE_EXTRA;
            } else if (extraStart < snapshot.start) {
                editable.setSpan(extra, extraStart, snapshot.start - 1, extraFlags);
                changes |= DAMAGE_BOUNDS;
            } else if (end + 1 < extraEnd) {
                editable.setSpan(extra, end + 1, extraEnd, extraFlags);
                changes |= DAMAGE_BOUNDS;
            } else {
                // What remains starts inside the item and reaches no further than its closing
                // newline, so it is dropped.
                editable.removeSpan(extra);
                changes |= DAMAGE_BOUNDS;
            }
        }
        if (changes != 0) repairs++;
        return changes;
    }

    /**
     * Names a single flag only; combined values such as 3 return "unknown".
     */
    public static String kind(int damage) {
        switch (damage) {
            case DAMAGE_MISSING:
                return "missing";
            case DAMAGE_BOUNDS:
                return "bounds";
            case DAMAGE_ANCHOR:
                return "anchor";
            case DAMAGE_EXTRA:
                return "extra";
            default:
                return "unknown";
        }
    }

    /**
     * State captured before the edit. insertedInFront is the only field changed afterwards, and
     * changed() sets it.
     */
    public static final class Snapshot {
        final Spanned text;
        final ListStyle span;
        final ListItemInfo info;
        final int flags;
        final int start;
        final int tail;
        final int deleted;
        final boolean empty;
        final String backspaceRest;
        int insertedInFront;

        private Snapshot(Spanned text, ListStyle span, int start, int tail, int deleted,
                         boolean empty, String backspaceRest) {
            this.text = text;
            this.span = span;
            // Info and flags are read now so a replacement span can still be built after the
            // original is detached.
            this.info = span.toInfo();
            this.flags = text.getSpanFlags(span);
            this.start = start;
            this.tail = tail;
            this.deleted = deleted;
            this.empty = empty;
            this.backspaceRest = backspaceRest;
        }
    }

    public static final class Damage extends Exception {
        /**
         * Builds a message naming the damage kind and the device's manufacturer and keyboard.
         */
        public Damage(String kind, String manufacturer, String keyboard) {
            super("List span repaired after a keyboard edit: damage=" + kind
                    + ", manufacturer=" + manufacturer
                    + ", keyboard=" + keyboard);
        }
    }

    public interface Reporter {
        void report(String message);
    }
}
