package com.valrarix.richeditor2.list;

import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.table.TableParagraphGuard;
import com.valrarix.richeditor2.table.TableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing operations on list items held as {@link ListStyle} spans: resolving a selection to its
 * items, changing their indent level, and repairing spans around deletions and insertions that
 * cross item boundaries.
 */
public final class ListEditing {
    /** The zero-width character every list item starts with. */
    private static final char ANCHOR = '\u200b';

    private ListEditing() {
    }

    /**
     * A contiguous range of list items, {@code first} to {@code last}, inside one
     * {@link ListSpans.Run}. Obtained through {@link #select}.
     */
    public static final class Selection {
        public final ListSpans.Run run;
        public final int first;
        public final int last;

        private Selection(ListSpans.Run run, int first, int last) {
            this.run = run;
            this.first = first;
            this.last = last;
        }
    }

    /**
     * Resolves a text selection to the list items it covers, or {@code null} when it does not
     * start inside a list run.
     */
    public static Selection select(Spanned text, int start, int end) {
        // The selection may arrive reversed, so the bounds are ordered before anything is checked.
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        if (text == null || from < 0 || to > text.length()) {
            return null;
        }
        ListSpans.Run run = ListSpans.runAt(text, from);
        if (run == null) {
            return null;
        }
        int first = run.indexAt(from);
        // The last selected character is at to - 1, so a selection ending exactly at the next
        // item's start does not reach that item; an empty selection covers only the item at the
        // caret.
        int last = to > from ? run.indexAt(to - 1) : first;
        // A negative index, or an end that resolves before the start, gives no selection.
        if (first < 0 || last < first) {
            return null;
        }
        return new Selection(run, first, last);
    }

    /** Whether the whole selection can be indented (see {@link ListLevelOps#canIndent}). */
    public static boolean canIndent(Selection selection) {
        return selection != null
                && ListLevelOps.canIndent(selection.run.items, selection.first, selection.last);
    }

    /** As {@link #canIndent}, but for moving the selection out a level. */
    public static boolean canOutdent(Selection selection) {
        return selection != null
                && ListLevelOps.canOutdent(selection.run.items, selection.first, selection.last);
    }

    /**
     * Indents or outdents the selection, returning {@code false} without any change when that is
     * not allowed there.
     */
    public static boolean changeLevel(Spannable editable, Selection selection, boolean indent, Paint paint) {
        if (selection == null) {
            return false;
        }
        ListSpans.Run run = selection.run;
        int[] levels = indent
                ? ListLevelOps.indent(run.items, selection.first, selection.last)
                : ListLevelOps.outdent(run.items, selection.first, selection.last);
        // A null result means the move is not allowed, and the text is left untouched.
        if (levels == null) {
            return false;
        }
        ListSpans.applyLevels(editable, selection.run, levels, paint);
        return true;
    }

    /**
     * What a deletion across list items removes and which item survives it; measured before the
     * deletion and applied afterwards by {@link #joinAfterDeletion}.
     */
    public static final class Deletion {

        /** The text the deletion was measured on. */
        final Spanned text;
        /** Where the deleted range starts. */
        final int start;
        /** The item the range starts in, or {@code null} when it starts outside a list item. */
        final ListStyle item;
        /** Start of the paragraph the range starts in. */
        final int itemStart;
        /** The list items lying wholly inside the deleted range. */
        final List<ListStyle> dropped;
        /** Whether the range ends on a line break that is followed by an item anchor. */
        final boolean endsAtAnchor;
        /** Whether the range holds a list item (see {@link ListSpans#holdsListItem}). */
        public final boolean holdsItem;

        private Deletion(
                Spanned text,
                int start,
                ListStyle item,
                int itemStart,
                List<ListStyle> dropped,
                boolean endsAtAnchor,
                boolean holdsItem) {
            this.text = text;
            this.start = start;
            this.item = item;
            this.itemStart = itemStart;
            this.dropped = dropped;
            this.endsAtAnchor = endsAtAnchor;
            this.holdsItem = holdsItem;
        }

        /** Whether this deletion was measured on {@code text} and its item is still attached to it. */
        public boolean isIn(Spanned text) {
            // Only the same Spanned object counts; a negative span start means the item's span has
            // been removed from the text.
            return text == this.text && (item == null || text.getSpanStart(item) >= 0);
        }

        /** Whether the deleted range starts inside a list item. */
        public boolean startsInItem() {
            return item != null;
        }

    }

    /**
     * Describes deleting {@code length} characters at {@code start} when the range crosses a line
     * break and touches list items; {@code null} otherwise, or when a table is involved.
     */
    public static Deletion deletionAcrossItems(Spanned text, int start, int length) {
        // Fewer than two characters never give a Deletion, so deleting a lone line break is not
        // handled here.
        if (length < 2 || start < 0 || start + length > text.length()) {
            return null;
        }
        int end = start + length;
        if (TextUtils.indexOf(text, '\n', start, end) < 0) {
            return null;
        }

        ListStyle[] spans = text.getSpans(start, end, ListStyle.class);
        if (spans.length == 0) {
            return null;
        }

        // The table check covers the whole paragraphs the range touches, not just the range
        // itself.
        int from = paragraphStart(text, start);
        int to = paragraphEnd(text, end);
        if (TableSpan.getTables(text, from, to).length > 0) {
            return null;
        }

        ListSpans.Run run = ListSpans.runAt(text, start);
        // The item holding the start survives the join and swallows the rest.
        int swallower = run == null ? -1 : run.indexAt(start);
        ListStyle item = swallower < 0 ? null : run.spans[swallower];

        ArrayList<ListStyle> dropped = new ArrayList<>();
        for (ListStyle span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Items starting inside the range are dropped; when the range starts in an item,
            // everything up to the end of the last paragraph is joined into that item.
            if (span != item
                    && spanStart >= start
                    && (item != null ? spanEnd <= to : spanEnd <= end)) {
                dropped.add(span);
            }
        }
        // True when the last deleted character is the line break before the next item's anchor, so
        // that anchor would end up inside the joined item.
        boolean endsAtAnchor = end < text.length()
                && text.charAt(end) == ANCHOR
                && text.charAt(end - 1) == '\n';
        // Whether the range holds an item is measured here, before any text is removed.
        return new Deletion(text, start, item, from, dropped, endsAtAnchor,
                ListSpans.holdsListItem(text, start, end));
    }

    /**
     * When the line ending at {@code lineEnd} is an empty nested list item (only its anchor),
     * followed by an empty line or the end of the text, returns the anchor's offset; otherwise
     * {@code -1}.
     */
    public static int emptyNestedItemBefore(Spanned text, int lineEnd) {
        // The line must be exactly one character long: the anchor just before the break.
        int lineStart = lineEnd - 1;
        if (lineStart < 0 || lineEnd >= text.length() || text.charAt(lineEnd) != '\n') {
            return -1;
        }
        if (text.charAt(lineStart) != ANCHOR) { return -1; }
        // The anchor must start the text or directly follow a line break.
        if (lineStart > 0 && text.charAt(lineEnd - 2) != '\n') { return -1; }
        // The line break may also be the last character of the text.
        if (lineEnd + 1 < text.length() && text.charAt(lineEnd + 1) != '\n') { return -1; }
        if (TableParagraphGuard.isTableParagraph(text, lineStart, lineEnd)) { return -1; }
        for (ListStyle item : text.getSpans(lineStart, lineEnd, ListStyle.class)) {
            int spanStart = text.getSpanStart(item);
            int spanEnd = text.getSpanEnd(item);
            // The first span covering the anchor decides; a top-level item gives -1 rather than
            // looking further.
            if (spanStart > lineStart || spanEnd <= lineStart) { continue; }
            return item.getLevel() > 0 ? lineStart : -1;
        }
        return -1;
    }

    /** Whether the range holds a line break before its last character. */
    public static boolean hasInnerLineBreak(CharSequence text, int start, int length) {
        // The search stops before the last character, so a trailing break alone does not count:
        // "ab\n" at 0 with length 3 gives false.
        return length >= 2
                && start >= 0
                && start + length <= text.length()
                && TextUtils.indexOf(text, '\n', start, start + length - 1) >= 0;
    }

    /**
     * The items to restyle when a single selected item is switched to {@code kind}: its siblings,
     * or {@code null} when the item already has that style or the selection is not a single item.
     */
    public static int[] itemsForStyle(Selection selection, ListKind kind, String imageName) {
        if (selection == null || selection.first != selection.last || kind == null) {
            return null;
        }
        ListItemInfo info = selection.run.items.get(selection.first);
        // For image lists the image name must match too, so switching between images is a change.
        if (info.kind == kind && (kind != ListKind.IMAGE || TextUtils.equals(info.imageName, imageName))) {
            return null;
        }
        return ListLevelOps.siblings(selection.run.items, selection.first);
    }

    private static int paragraphStart(CharSequence text, int offset) {
        // The offset is clamped into the text first; the result is 0 or the index just after a
        // line break.
        int start = Math.max(0, Math.min(offset, text.length()));
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        return start;
    }

    private static int paragraphEnd(CharSequence text, int offset) {
        // The result is the index of the next line break, or the text length.
        int end = Math.max(0, Math.min(offset, text.length()));
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return end;
    }

    /**
     * Repairs the spans after a {@link Deletion} was applied: removes the swallowed items and
     * stretches the surviving item over its joined paragraph.
     *
     * @return the number of anchors inserted, 0 or 1.
     */
    public static int joinAfterDeletion(Editable text, Deletion deletion, int insertionOffset) {
        // Swallowed items are removed even when the range did not start inside an item.
        for (ListStyle span : deletion.dropped) {
            text.removeSpan(span);
        }
        if (deletion.item == null) {
            return 0;
        }
        int itemStart = deletion.itemStart;
        // Where the joined text continues, shifted by insertionOffset from the deletion's start.
        int replacementStart = deletion.start + insertionOffset;

        boolean inserted = false;
        // An anchor left behind in the middle of the joined item goes.
        if (deletion.endsAtAnchor
                && replacementStart > itemStart
                && replacementStart < text.length()
                && text.charAt(replacementStart) == ANCHOR) {
            text.delete(replacementStart, replacementStart + 1);
        }
        // A range that started at the paragraph start took the item's anchor with it, so one is
        // put back there.
        if (deletion.start == itemStart
                && (itemStart >= text.length() || text.charAt(itemStart) != ANCHOR)) {
            text.insert(itemStart, String.valueOf(ANCHOR));
            // Keeps the join point on the same character after the anchor is inserted.
            replacementStart += 1;
            inserted = true;
        }

        // The end is measured after the edits above, so it covers the whole joined paragraph.
        int itemEnd = paragraphEnd(text, replacementStart);
        // Spans lying wholly inside the joined paragraph are removed, leaving the surviving item
        // as its only list span.
        for (ListStyle span : text.getSpans(itemStart, itemEnd, ListStyle.class)) {
            if (span != deletion.item
                    && text.getSpanStart(span) >= itemStart
                    && text.getSpanEnd(span) <= itemEnd) {
                text.removeSpan(span);
            }
        }
        // Inclusive at both ends, so text typed at either edge stays in the item.
        text.setSpan(
                deletion.item,
                itemStart,
                itemEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return inserted ? 1 : 0;
    }

    /**
     * For an edit that removes one character at the anchor of a nested item, leaving the caret
     * just after that anchor, returns the item's span; otherwise {@code null}.
     */
    public static ListStyle nestedItemAnchor(
            Spanned before,
            int start,
            int replacedLength,
            int insertedLength,
            int selStart,
            int selEnd) {
        // The edit must remove exactly one character net (for example 1 replaced by 0, or 3 by 2).
        // The anchor must start its line, and the caret must be collapsed just after it.
        if (replacedLength < 1
                || insertedLength != replacedLength - 1
                || start < 0
                || start + replacedLength > before.length()
                || before.charAt(start) != ANCHOR
                || (start > 0 && before.charAt(start - 1) != '\n')
                || selStart != start + 1
                || selEnd != selStart) {
            return null;
        }
        ListSpans.Run run = ListSpans.runAt(before, start);
        int index = run == null ? -1 : run.indexAt(start);
        // The item must begin at exactly this anchor and be nested; a top-level item gives null.
        return index < 0 || run.starts[index] != start || run.items.get(index).level == 0
                ? null
                : run.spans[index];
    }

    /** Creates the span for a {@link ListItemInfo}. */
    public interface SpanMaker {
        ListStyle make(ListItemInfo info);
    }

    /**
     * Gives every line of an insertion that lies inside one item its own copy of that item's
     * span. Returns the number of anchors added, or {@code -1} when the insertion has no line
     * break inside a list item.
     */
    public static int splitInsertedLines(Editable text, int from, int length, SpanMaker makeSpan) {
        int to = from + length;
        int firstBreak = TextUtils.indexOf(text, '\n', from, to);
        int lineStart = paragraphStart(text, from);
        // A break at the very start of the line leaves no item text to split.
        if (firstBreak < 0
                || firstBreak <= lineStart
                || TableParagraphGuard.isTableParagraph(text, lineStart, firstBreak)) {
            return -1;
        }

        ListStyle source = null;
        for (ListStyle span : text.getSpans(lineStart, firstBreak, ListStyle.class)) {
            // Only a span covering the start of the line counts as the item being split.
            if (text.getSpanStart(span) <= lineStart && text.getSpanEnd(span) > lineStart) {
                source = span;
                break;
            }
        }
        if (source == null) {
            return -1;
        }

        // The source item keeps the first line; every following line gets an anchor and a new span.
        ListItemInfo itemInfo = source.toInfo();
        // The source item is cut back to the first line before new spans are laid over the
        // following lines.
        text.setSpan(source, lineStart, firstBreak, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int separators = 0;
        int cursor = firstBreak;
        while (cursor >= 0) {
            // An anchor is added only where the next line does not already start with one.
            if (cursor + 1 >= text.length() || text.charAt(cursor + 1) != ANCHOR) {
                text.insert(cursor + 1, String.valueOf(ANCHOR));
                separators++;
                // Keeps the insertion's end on the same character after the added anchor.
                to++;
            }
            // Skips the line break and the anchor that now follows it.
            int next = cursor + 2;
            // Breaks are looked for only inside the insertion; the last line runs to its paragraph
            // end, taking in the rest of the original line.
            int nextBreak = next < to ? TextUtils.indexOf(text, '\n', next, to) : -1;
            int end = nextBreak >= 0 ? nextBreak : paragraphEnd(text, next);
            // Every new span is made from the source's info, so all lines keep its kind and level.
            text.setSpan(
                    makeSpan.make(itemInfo),
                    cursor + 1,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            cursor = nextBreak;
        }
        return separators;
    }
}
