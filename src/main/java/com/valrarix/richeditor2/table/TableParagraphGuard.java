package com.valrarix.richeditor2.table;

import android.text.Editable;
import android.text.Spanned;

/**
 * Keeps every table on a paragraph of its own: the object character carrying its TableSpan and the
 * '\n' after it. Text typed onto a table line is moved to the next line, a table whose character
 * was deleted leaves no span behind, and the caret never rests on a table line.
 */
public final class TableParagraphGuard {
    public static final char TABLE_CHAR = '\uFFFC';

    private boolean editing;
    /** Set by beforeTextChanged when the coming change touches a table paragraph. */
    private boolean touched;

    public TableParagraphGuard() {
    }

    /** Whether [start, end) is a table's paragraph (it holds a table span). */
    public static boolean isTableParagraph(Spanned text, int start, int end) {
        if (text == null || start < 0 || start > text.length()) {
            return false;
        }
        int to = Math.min(Math.max(end, start + 1), text.length());
        return text.getSpans(start, to, TableSpan.class).length > 0;
    }

    /**
     * Inserts the table at start on its own paragraph (breaking the line before and after as needed)
     * and returns the position of its object character.
     */
    public static int insertTable(Editable text, int start, TableSpan table) {
        start = Math.max(0, Math.min(start, text.length()));
        if (start > 0 && text.charAt(start - 1) != '\n') {
            text.insert(start, "\n");
            start++;
        }
        text.insert(start, TABLE_CHAR + "\n");
        text.setSpan(table, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return start;
    }

    /** Puts the markup (e.g. the table's text) where the table stood. */
    public static boolean replaceTable(Editable text, TableSpan span, CharSequence markup) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        if (start < 0 || end < start) {
            return false;
        }
        text.removeSpan(span);
        text.replace(start, end, markup == null ? "" : markup);
        return true;
    }

    public boolean isEditing() {
        return editing;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!(s instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) s;
        int from = Math.max(0, start - 1);
        int to = Math.min(text.length(), start + Math.max(count, 1));
        touched |= text.getSpans(from, to, TableSpan.class).length > 0;
    }

    /** Whether the last changes touched a table paragraph. */
    public boolean needsCheck(Spanned text) {
        return touched && TableSpan.hasTables(text) || hasBrokenTable(text);
    }

    private static boolean hasBrokenTable(Spanned text) {
        for (TableSpan span : text.getSpans(0, text.length(), TableSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (end - start != 1 || text.charAt(start) != TABLE_CHAR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mends the table paragraphs after a change; returns a table the change just made (one that
     * came in without a line of its own), or null.
     */
    public TableSpan afterTextChanged(Editable text) {
        editing = true;
        TableSpan result = null;
        try {
            touched = false;
            TableSpan[] tables = TableSpan.getTables(text, 0, text.length());
            for (int i = tables.length - 1; i >= 0; i--) {
                TableSpan span = tables[i];
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int at = -1;
                for (int p = start; p < end; p++) {
                    if (text.charAt(p) == TABLE_CHAR) {
                        at = p;
                        break;
                    }
                }
                if (at < 0) {
                    text.removeSpan(span);
                    continue;
                }
                text.setSpan(span, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (at + 1 >= text.length() || text.charAt(at + 1) != '\n') {
                    text.insert(at + 1, "\n");
                }
                if (at > 0 && text.charAt(at - 1) != '\n') {
                    text.insert(at, "\n");
                    result = span;
                }
            }
        } finally {
            editing = false;
        }
        return result;
    }

    /** Where the caret goes when it rests on a table line: the start of the next line. */
    public int adjustCaret(Spanned text, int selStart, int selEnd) {
        if (selStart != selEnd) {
            return selStart;
        }
        for (TableSpan span : text.getSpans(Math.max(0, selStart - 1), Math.min(text.length(), selStart + 1), TableSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (selStart > start && selStart <= end) {
                return Math.min(text.length(), end + 1);
            }
            if (selStart == start && start > 0 && text.charAt(start - 1) != '\n') {
                return start;
            }
        }
        return selStart;
    }
}
