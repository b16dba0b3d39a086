/*
 * Toggles bullet list items over the paragraphs an EditText selection touches, one paragraph at a
 * time. Each item is a zero-width anchor character at the paragraph start plus one ListStyle span
 * from the anchor to the paragraph end. newSpan and isOwnSpan decide which span kind is made and
 * recognised, and a subclass overrides just those two. Paragraphs inside tables are skipped.
 * Making or removing an item inserts or deletes the anchor, which shifts later offsets by one, so
 * the walks correct their bounds as they go.
 */
package com.valrarix.richeditor2.handler;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import com.valrarix.richeditor2.Util;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;
import com.valrarix.richeditor2.style.listStyle.ListBulletCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.table.TableParagraphGuard;

/**
 * Makes paragraphs bullet list items (or takes them out of the list). An item is its paragraph with
 * a zero-width space anchor in front, covered by one list span.
 */
public class BulletListHandler {
    /**
     * A zero-width space, so even an empty paragraph has a character for its span to cover without
     * showing any text.
     */
    protected static final char ANCHOR = '\u200B';

    private final Context context;
    private final BulletStyle bulletStyle;

    public BulletListHandler() {
        this(null, null);
    }

    public BulletListHandler(Context context, BulletStyle bulletStyle) {
        this.context = context;
        this.bulletStyle = bulletStyle;
    }

    /** The span this handler gives an item. */
    protected ListStyle newSpan(int level) {
        // The context is used only for a bullet style with its own drawable; otherwise the plain
        // span carrying just a level is made.
        if (bulletStyle != null && bulletStyle.isCustomDrawable()) {
            return new ListBulletCustomStyle(context, bulletStyle, level);
        }
        return new ListBulletCustomStyle(level);
    }

    /** Whether a span is one this handler makes (so applying it again takes the item out). */
    protected boolean isOwnSpan(ListStyle span) {
        if (!(span instanceof ListBulletCustomStyle)) {
            return false;
        }
        BulletStyle style = ((ListBulletCustomStyle) span).getBulletStyle();
        // With no bullet style given, items are matched against NUMERIC. The check is by
        // reference, so only spans holding this very BulletStyle count as own.
        BulletStyle own = bulletStyle != null ? bulletStyle : BulletStyle.NUMERIC;
        return style == own;
    }

    /**
     * Toggles the list over the paragraphs of the selection: when every paragraph already is an item
     * of this kind they leave the list, otherwise each becomes one (keeping its level).
     */
    public void applyStyleForSelectedLines(EditText editText) {
        Editable text = editText.getText();
        // The selection ends may come in either order or be -1, so they are sorted and clamped to
        // keep from <= to.
        int from = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int to = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        from = Math.max(0, from);
        to = Math.max(from, to);

        // The first pass only decides the direction: a single non-table paragraph that is not
        // already an own item makes the whole toggle add.
        boolean allOwn = true;
        int start = paragraphStart(text, from);
        while (true) {
            int end = paragraphEnd(text, start);
            if (!TableParagraphGuard.isTableParagraph(text, start, end)) {
                ListStyle span = spanAt(text, start, end);
                if (span == null || !isOwnSpan(span)) {
                    allOwn = false;
                }
            }
            // The walk stops at the paragraph holding to or at the text end; otherwise the next
            // paragraph starts after this one's '\n'.
            if (end >= to || end >= text.length()) break;
            start = end + 1;
        }

        start = paragraphStart(text, from);
        while (true) {
            int end = paragraphEnd(text, start);
            if (!TableParagraphGuard.isTableParagraph(text, start, end)) {
                // Inserting or deleting the anchor changes the length by +1 or -1, and end and to
                // shift with it so the walk stays on the same text. Example: with "ab\ncd" fully
                // selected (to=5), making the first item inserts an anchor, end 2 becomes 3, to
                // becomes 6, and the next paragraph starts at 4.
                int before = text.length();
                if (allOwn) {
                    removeItem(text, start, end);
                } else {
                    ListStyle old = spanAt(text, start, end);
                    // An item of another kind keeps its level; a plain paragraph gets level 0.
                    makeItem(text, start, end, old != null ? old.getLevel() : 0);
                }
                int delta = text.length() - before;
                end += delta;
                to += delta;
            }
            if (end >= to || end >= text.length()) break;
            start = end + 1;
        }
    }

    /** Makes the paragraph holding the given line an item of this kind at the given level. */
    public void applyStyleForTheLine(int lineNumber, EditText editText, int level) {
        Editable text = editText.getText();
        // The start comes from the layout-aware line mapping in Util, while the end is this
        // class's own scan to the '\n'.
        int start = Util.getParagraphStartPosition(editText, lineNumber);
        int end = paragraphEnd(text, start);
        if (TableParagraphGuard.isTableParagraph(text, start, end)) {
            return;
        }
        makeItem(text, start, end, level);
    }

    /**
     * After typing: Enter on an empty item of this kind (only its anchor) takes it out of the list.
     */
    public void autoApplyStyle(EditText editText, Editable text, int start, int end) {
        // Acts only when exactly one '\n' was just typed.
        if (end != start + 1 || start < 0 || end > text.length() || text.charAt(start) != '\n') {
            return;
        }
        int itemStart = paragraphStart(text, start);
        // The paragraph before the new '\n' must hold only the anchor, for example the anchor at 0
        // and the '\n' at 1.
        if (start - itemStart != 1 || text.charAt(itemStart) != ANCHOR) {
            return;
        }
        ListStyle span = spanAt(text, itemStart, start);
        if (span != null && isOwnSpan(span)) {
            removeItem(text, itemStart, start);
        }
    }

    private static ListStyle spanAt(Spanned text, int start, int end) {
        for (ListStyle span : text.getSpans(start, end, ListStyle.class)) {
            // The span must start at or before start and reach end; for an empty range it only has
            // to reach start, since Math.min(end, start+1) is then end.
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= Math.min(end, start + 1)) {
                return span;
            }
        }
        return null;
    }

    private void makeItem(Editable text, int start, int end, int level) {
        // Any list span already on the paragraph is dropped first, so the item is left with a
        // single list span.
        for (ListStyle span : text.getSpans(start, end, ListStyle.class)) {
            text.removeSpan(span);
        }
        // The anchor is inserted only when it is missing, so applying again does not stack
        // anchors; end grows by one to cover the shifted text.
        if (start >= text.length() || text.charAt(start) != ANCHOR) {
            text.insert(start, String.valueOf(ANCHOR));
            end++;
        }
        // The span is inclusive at both ends, so text typed at the item's edges stays inside it.
        text.setSpan(newSpan(level), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private static void removeItem(Editable text, int start, int end) {
        for (ListStyle span : text.getSpans(start, end, ListStyle.class)) {
            text.removeSpan(span);
        }
        // The anchor is deleted only when the paragraph starts with one.
        if (start < text.length() && text.charAt(start) == ANCHOR) {
            text.delete(start, start + 1);
        }
    }

    private static int paragraphStart(CharSequence text, int index) {
        int result = Math.max(0, Math.min(index, text.length()));
        while (result > 0 && text.charAt(result - 1) != '\n') result--;
        return result;
    }

    /**
     * Returns the index of the '\n' itself (or the text end), unlike Util.getParagraphEndPosition,
     * which goes past it.
     */
    private static int paragraphEnd(CharSequence text, int index) {
        int result = Math.max(0, Math.min(index, text.length()));
        while (result < text.length() && text.charAt(result) != '\n') result++;
        return result;
    }
}
