package com.valrarix.richeditor2.list;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UpdateAppearance;
import android.text.style.UpdateLayout;

import com.valrarix.richeditor2.style.listStyle.ListMarkerSpan;
import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.table.TableParagraphGuard;
import com.valrarix.richeditor2.table.TableSpan;
import com.valrarix.richeditor2.table.TableText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paragraph-level helpers for list spans: finding runs of list paragraphs,
 * refreshing their markers and producing plain text.
 */
public final class ListSpans {

    /**
     * Characters scanned on each side of a position before a run lookup widens its window
     * fourfold.
     */
    private static final int WINDOW = 4096;

    private ListSpans() {}

    /// A contiguous run of list paragraphs with their spans and bounds.
    public static final class Run {
        public final List<ListItemInfo> items;
        public final ListStyle[] spans;
        public final int[] starts;
        public final int[] ends;

        private Run(List<ListItemInfo> items, ListStyle[] spans, int[] starts, int[] ends) {
            this.items = items;
            this.spans = spans;
            this.starts = starts;
            this.ends = ends;
        }

        /// @return the index of the paragraph containing {@code p}, or -1.
        public int indexAt(int p) {
            // The end is inclusive, so a caret at a paragraph's '\n' or at the end of the text
            // still belongs to that paragraph.
            for (int i = 0; i < starts.length; i++) {
                if (p >= starts[i] && p <= ends[i]) return i;
            }
            return -1;
        }
    }

    /// Paragraph bounds and list spans for a range of text extended to paragraph boundaries.
    public static final class Window {
        final Spanned text;
        final int from;
        final int to;
        /// Number of paragraphs; {@code starts} and {@code ends} hold one entry per paragraph.
        final int count;
        final int[] starts;
        final int[] ends;
        /// List span of each paragraph, {@code null} when it has none.
        final ListStyle[] spans;

        public Window(Spanned text, int from, int to) {
            this.text = text;
            int n = text.length();
            this.from = paragraphStart(text, Math.max(0, Math.min(from, n)));
            this.to = paragraphEnd(text, Math.max(0, Math.min(to, n)));
            char[] chars = new char[this.to - this.from];
            TextUtils.getChars(text, this.from, this.to, chars, 0);
            int breaks = 0;
            for (char c : chars) if (c == '\n') breaks++;
            // One paragraph more than line breaks: "ab\ncd" gives starts {0, 3} and ends {2, 5},
            // with the '\n' in no paragraph.
            count = breaks + 1;
            starts = new int[count];
            ends = new int[count];
            starts[0] = this.from;
            int p = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '\n') {
                    ends[p] = this.from + i;
                    starts[++p] = this.from + i + 1;
                }
            }
            // The last paragraph ends at the window end, which is a '\n' or the end of the text.
            ends[count - 1] = this.to;
            spans = new ListStyle[count];
            // Paragraphs touched by more than one distinct span are resolved again below.
            boolean[] mixed = new boolean[count];
            for (ListStyle span : text.getSpans(this.from, this.to, ListStyle.class)) {
                int s = text.getSpanStart(span);
                int e = text.getSpanEnd(span);
                // A span starting before the window maps to paragraph 0. A span ending exactly at
                // a paragraph start does not touch that paragraph unless it is zero-length.
                for (int i = paragraphAt(s); i < count; i++) {
                    if (starts[i] > e) break;
                    // Empty paragraphs never get a span, so an empty line always splits a run.
                    if (starts[i] < ends[i] && touches(s, e, starts[i], ends[i])) {
                        mixed[i] |= spans[i] != null && spans[i] != span;
                        spans[i] = span;
                    }
                }
            }
            // With tables present, list paragraphs are re-checked so table paragraphs are excluded.
            boolean sealInside = text.getSpans(this.from, this.to, TableSpan.class).length > 0;
            for (int i = 0; i < count; i++) {
                // Table paragraphs are dropped here, and mixed paragraphs keep the span listSpan
                // picks.
                if (mixed[i] || (sealInside && spans[i] != null)) spans[i] = listSpan(text, starts[i], ends[i]);
            }
        }

        private static boolean touches(int s, int e, int ls, int le) {
            // A zero-length span counts when it sits anywhere in the paragraph, both ends
            // included. Other spans need at least one shared character.
            return s == e ? s >= ls && s <= le : s < le && e > ls;
        }

        /// {@code true} when the run cannot extend beyond this window.
        public boolean isComplete(int firstParagraph, int lastParagraph) {
            // A neighbour paragraph inside the window stopped runStart or runEnd, so it has no
            // list span. Otherwise the window must reach the text's edge.
            return (firstParagraph > 0 || from == 0) && (lastParagraph < count - 1 || to == text.length());
        }

        /// @return the index of the paragraph containing {@code position}.
        public int paragraphAt(int position) {
            int i = java.util.Arrays.binarySearch(starts, Math.max(position, from));
            // A position between starts falls back to the earlier paragraph: starts {0, 5, 9} and
            // position 7 give a search result of -3, so paragraph 1.
            return i >= 0 ? i : -i - 2;
        }

        public Run run(int first, int last) {
            ArrayList<ListItemInfo> items = new ArrayList<>(last - first + 1);
            // Every paragraph from first to last must have a span; runStart and runEnd ensure
            // this.
            for (int i = first; i <= last; i++) items.add(spans[i].toInfo());
            return new Run(items,
                    java.util.Arrays.copyOfRange(spans, first, last + 1),
                    java.util.Arrays.copyOfRange(starts, first, last + 1),
                    java.util.Arrays.copyOfRange(ends, first, last + 1));
        }

        /// @return the first paragraph of the run containing {@code paragraph}.
        public int runStart(int paragraph) {
            while (paragraph > 0 && spans[paragraph - 1] != null) paragraph--;
            return paragraph;
        }

        /// @return the last paragraph of the run containing {@code paragraph}.
        public int runEnd(int paragraph) {
            while (paragraph < count - 1 && spans[paragraph + 1] != null) paragraph++;
            return paragraph;
        }
    }

    // Appends the range, flattening any table text it contains.
    private static void appendFlattened(StringBuilder out, Spanned text, int from, int to) {
        if (from >= to) return;
        if (text.getSpans(from, to, TableSpan.class).length == 0) {
            out.append(text, from, to);
            return;
        }
        CharSequence sub = text.subSequence(from, to);
        out.append(sub instanceof Spanned ? TableText.flatten((Spanned) sub) : sub);
    }

    /// @param paint paint used to measure markers, or {@code null}
    /// @return whether any span was changed.
    public static boolean applyLevels(Spannable text, Run snap, int[] levels, Paint paint) {
        // Levels must match the run paragraph for paragraph, and the run must not be empty.
        if (snap == null || levels == null || levels.length != snap.spans.length || levels.length == 0) return false;
        for (int i = 0; i < levels.length; i++) {
            // A negative level leaves that paragraph's level as it is.
            if (levels[i] >= 0 && levels[i] != snap.spans[i].getLevel()) snap.spans[i].setLevel(levels[i]);
        }
        // The run is read again from the text so numbering uses the levels just set.
        Run fresh = runAt(text, snap.starts[0]);
        return fresh != null && refresh(text, fresh, paint);
    }

    /// Updates numbers and margins of the run's spans and invalidates the changed range.
    ///
    /// @param text the spannable being edited.
    /// @param snap the run, as returned by {@link #runAt(Spanned, int)}.
    /// @param paint paint used to measure markers, or {@code null}.
    /// @return true if any span was changed.
    private static boolean refresh(Spannable text, Run snap, Paint paint) {
        int n = snap.spans.length;
        int[] numbers = ListNumbering.ordinals(snap.items);
        // Indexed by level, so a level outside 0..5 throws ArrayIndexOutOfBoundsException.
        int[] extras = new int[6];
        int customTo = -1, customRewrittenFrom = -1;
        for (int i = 0; i < n; i++) {
            if (!ownsSpan(snap, i)) continue;
            ListStyle s = snap.spans[i];
            if (!(s instanceof ListNumberCustomStyle)) continue;
            ListNumberCustomStyle prefix = (ListNumberCustomStyle) s;
            if (prefix.confirmNumber(numbers[i])) {
                if (customRewrittenFrom < 0) customRewrittenFrom = i;
                customTo = i;
            }
            if (paint != null) {
                // Each level keeps its widest missing space, so every marker of that level gets
                // the same extra column.
                extras[prefix.getLevel()] = Math.max(extras[prefix.getLevel()], prefix.missingSpace(paint));
            }
        }

        // This pass needs the per-level extras from the whole first pass, so the two loops cannot
        // be merged.
        int rewrittenFrom = -1, rewrittenTo = -1;
        for (int i = 0; i < n; i++) {
            if (!ownsSpan(snap, i)) continue;
            ListStyle s = snap.spans[i];
            if (!(s instanceof ListMarkerSpan)) continue;
            ListMarkerSpan marker = (ListMarkerSpan) s;
            marker.setColumnExtra(extras[marker.getLevel()]);
            // Re-setting the span makes the layout pick up the changed margin.
            if (marker.confirmMargin()) {
                text.setSpan(marker, text.getSpanStart(marker), text.getSpanEnd(marker), text.getSpanFlags(marker));
                if (rewrittenFrom < 0) rewrittenFrom = i;
                rewrittenTo = i;
            }
        }

        // Changed numbers only need a redraw. Changed margins below need a new layout.
        if (customRewrittenFrom >= 0) {
            touch(text, new Redraw(), snap.starts[customRewrittenFrom], snap.ends[customTo]);
        }
        if (rewrittenFrom >= 0) {
            touch(text, new Relayout(), snap.starts[rewrittenFrom], snap.ends[rewrittenTo]);
        }
        return customRewrittenFrom >= 0 || rewrittenFrom >= 0;
    }

    public static boolean refreshAll(Spannable text, Paint paint) {
        return refreshParagraphs(text, 0, text.length(), paint);
    }

    /// Refreshes every list run that starts within the given range.
    private static boolean refreshParagraphs(Spannable text, int startPos, int endPos, Paint paint) {
        // Skips building a window when no list span lies in the range.
        if (text.getSpans(startPos, paragraphEnd(text, endPos), ListStyle.class).length == 0) return false;
        boolean changed = false;
        // Padding on both sides lets most runs touching the range fit without a second lookup.
        Window w = new Window(text, startPos - WINDOW, endPos + WINDOW);
        for (int i = w.paragraphAt(startPos); i < w.count && w.starts[i] <= endPos; i++) {
            if (w.spans[i] == null) continue;
            int first = w.runStart(i);
            int last = w.runEnd(i);
            // Runs reaching past the window are looked up again with a larger radius.
            changed |= refresh(text, w.isComplete(first, last)
                    ? w.run(first, last) : runAt(text, w.starts[i], WINDOW * 4), paint);
            // Jumps past the run so each run is refreshed only once.
            i = last;
        }
        return changed;
    }

    /// @param paint paint used to measure markers, or {@code null}.
    /// @return true if any span was changed.
    public static boolean refreshRange(Spannable text, int startPos, int endPos, Paint paint) {
        int length = text.length();
        int first = paragraphStart(text, Math.max(0, Math.min(Math.min(startPos, endPos), length)));
        int last = paragraphEnd(text, Math.max(0, Math.min(Math.max(startPos, endPos), length)));
        // Include the preceding paragraph as well.
        int searchFrom = first > 0 ? paragraphStart(text, first - 1) : first;
        // last + 1 is the next paragraph's start, so the paragraph after the range is visited too.
        return refreshParagraphs(text, searchFrom, last < length ? last + 1 : length, paint);
    }

    /// @return the list run containing {@code position}, or {@code null}.
    public static Run runAt(Spanned text, int position) {
        return runAt(text, position, WINDOW);
    }

    private static Run runAt(Spanned text, int position, int radius) {
        // The text length itself is accepted, for a caret at the end.
        if (position < 0 || position > text.length()) return null;
        while (true) {
            Window w = new Window(text, position - radius, position + radius);
            int paragraph = w.paragraphAt(position);
            // Returns null when the paragraph at the position is not a list paragraph.
            if (w.spans[paragraph] == null) return null;
            int first = w.runStart(paragraph);
            int last = w.runEnd(paragraph);
            if (w.isComplete(first, last)) return w.run(first, last);
            // This ends at the latest once the window spans the whole text, where isComplete
            // always holds.
            radius *= 4;
        }
    }

    private static ListStyle listSpan(Spanned text, int startPos, int endPos) {
        // Empty paragraphs never count as list items.
        if (startPos >= endPos) return null;
        ListStyle[] spans = text.getSpans(startPos, endPos, ListStyle.class);
        // Table paragraphs never count as list items.
        if (spans.length != 0 && !TableParagraphGuard.isTableParagraph(text, startPos, endPos)) return spans[0];
        return null;
    }

    public static final class Relayout implements UpdateLayout {
        private Relayout() {}
    }

    public static final class Redraw implements UpdateAppearance {
        private Redraw() {}
    }

    public static boolean holdsListItem(Spanned text, int startPos, int endPos) {
        if (text == null) return false;
        int s = Math.max(0, Math.min(Math.min(startPos, endPos), text.length()));
        int e = Math.max(0, Math.min(Math.max(startPos, endPos), text.length()));
        // An empty range never holds a list item.
        if (s >= e || text.getSpans(s, e, ListStyle.class).length == 0) return false;
        Window w = new Window(text, s, e);
        for (int j = 0; j < w.count; j++) {
            if (w.spans[j] != null
                    && Math.max(s, w.starts[j]) < Math.min(e, w.ends[j])) return true;
        }
        return false;
    }

    private static boolean hasVisible(CharSequence text, int startPos, int endPos) {
        for (int i = startPos; i < endPos; i++) {
            // Anything other than a zero-width space counts as visible.
            if (text.charAt(i) != '\u200B') return true;
        }
        return false;
    }

    private static boolean ownsSpan(Run snap, int i) {
        // A span covering several paragraphs is handled only at its first one.
        return i == 0 || snap.spans[i] != snap.spans[i - 1];
    }

    // Briefly attaches a marker span so the range is redrawn or laid out again.
    private static void touch(Spannable text, Object tag, int start, int end) {
        // A fresh tag is attached and removed at once, so the text keeps no extra span. Only the
        // change notification reaches the layout.
        text.setSpan(tag, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.removeSpan(tag);
    }

    public static String plainText(Spanned text, int startPos, int endPos, boolean pathPrefixes) {
        if (text == null) return "";
        int from = Math.max(0, Math.min(Math.min(startPos, endPos), text.length()));
        int to = Math.max(0, Math.min(Math.max(startPos, endPos), text.length()));
        if (from >= to) return "";
        String[] lines = null;
        boolean formatted = false;
        Window w = text.getSpans(from, to, ListStyle.class).length > 0
                ? new Window(text, from, to) : null;
        if (w != null) {
            lines = new String[w.count];
            ListNumbering.Counter numbers = new ListNumbering.Counter();
            // Count the items of the run that precede the window so numbering continues.
            if (w.spans[0] != null && w.starts[0] > 0) {
                Run run = runAt(text, w.starts[0]);
                for (int r = 0; run != null && r < run.starts.length && run.starts[r] < w.starts[0]; r++) {
                    numbers.next(run.items.get(r));
                }
            }
            for (int i = 0; i < w.count; i++) {
                ListStyle s = w.spans[i];
                if (s == null) numbers.next(null);
                else {
                    ListItemInfo info = s.toInfo();
                    int n = numbers.next(info);
                    int start = Math.max(from, w.starts[i]);
                    int end = Math.min(to, w.ends[i]);
                    if (start > end) continue;
                    // A partly selected paragraph holding only zero-width spaces yields an empty
                    // line without a marker.
                    if ((from > w.starts[i] || to < w.ends[i])
                            && !hasVisible(text, start, end)) lines[i] = "";
                    else {
                        lines[i] = ListPlainTextFormatter.line(
                                info, n, text.subSequence(start, end).toString(), pathPrefixes);
                        formatted = true;
                    }
                }
            }
        }

        // This also applies when every list line came out empty; the range is then flattened with
        // its zero-width spaces kept.
        if (!formatted) return TableText.flatten((Spanned) text.subSequence(from, to)).toString();
        StringBuilder out = new StringBuilder(to - from + 16);
        int cursor = from;
        for (int i = 0; i < w.count; i++) {
            if (lines[i] == null) continue;
            // Text between list lines is copied as is, with tables flattened.
            appendFlattened(out, text, cursor, Math.max(from, w.starts[i]));
            out.append(lines[i]);
            // The formatted line replaces the paragraph's text. The '\n' after it is copied with
            // the next gap.
            cursor = Math.min(to, w.ends[i]);
        }
        appendFlattened(out, text, cursor, to);
        return out.toString();
    }

    public static String plainText(Spanned text, boolean pathPrefixes) {
        if (text == null) return "";
        Window w = text.getSpans(0, text.length(), ListStyle.class).length > 0
                ? new Window(text, 0, text.length()) : null;
        String[] lines = null;
        if (w != null) {
            ListNumbering.Counter n = new ListNumbering.Counter();
            for (int i = 0; i < w.count; i++) {
                ListStyle s = w.spans[i];
                if (s == null) n.next(null);
                else {
                    ListItemInfo info = s.toInfo();
                    if (lines == null) lines = new String[w.count];
                    lines[i] = ListPlainTextFormatter.line(info, n.next(info),
                            text.subSequence(w.starts[i], w.ends[i]).toString(), pathPrefixes);
                }
            }
        }

        // No list paragraph at all: the whole text is only flattened.
        if (lines == null) return TableText.flatten(text).toString();
        StringBuilder out = new StringBuilder(text.length() + 16);
        int cursor = 0;
        for (int i = 0; i < w.count; i++) {
            if (lines[i] == null) continue;
            appendFlattened(out, text, cursor, w.starts[i]);
            out.append(lines[i]);
            cursor = w.ends[i];
        }
        appendFlattened(out, text, cursor, text.length());
        return out.toString();
    }

    /**
     * Returns the index of the next '\n' at or after the position, or the text length.
     */
    private static int paragraphEnd(CharSequence text, int position) {
        int n = text.length();
        while (position < n && text.charAt(position) != '\n') position++;
        return position;
    }

    /**
     * Returns the index just after the previous '\n', or 0.
     */
    private static int paragraphStart(CharSequence text, int position) {
        while (position > 0 && text.charAt(position - 1) != '\n') position--;
        return position;
    }

}
