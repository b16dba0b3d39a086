/*
 * Converts tables held as TableSpan placeholders in styled text to HTML and back. On output,
 * writeParagraph splits a text range into plain paragraphs and table markup, write emits each
 * TableModel row by row with first-row column widths as inline CSS, and writeCell turns each line
 * of a cell into a paragraph or a line break. On input, a Reader receives table tag events while
 * an HTML parser keeps appending text to one SpannableStringBuilder. Each finished cell is cut
 * back out of that builder and stored. At the closing table tag, Reader appends either one
 * placeholder character carrying a TableSpan or, if any cell held something a cell cannot
 * represent, the cells as ordinary lines. isCellStyle decides which character styles survive in a
 * cell on both paths.
 */
package com.valrarix.richeditor2.table;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.URLSpan;

import com.valrarix.richeditor2.Html3;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public final class TableHtml {
    /**
     * Accepts 1 to 6 integer digits with an optional fraction that is dropped, so "120.5px" reads
     * as 120, while "50%" or "1234567px" do not match.
     */
    private static final Pattern CSS_PIXELS = Pattern.compile("(\\d{1,6})(?:\\.\\d+)?px");

    private TableHtml() {
    }

    /**
     * Whether a span is one of the inline character styles that a table cell keeps.
     */
    public static boolean isCellStyle(Object span) {
        // Spans of any other type, paragraph styles and replacement spans included, are dropped by
        // snapshotCell and Reader.cellContent.
        return span instanceof BoldCustomStyle
                || span instanceof ItalicCustomStyle
                || span instanceof UnderlineCustomStyle
                || span instanceof StrikeCustomStyle
                || span instanceof BackgroundColorCustomStyle
                || span instanceof ForegroundColorSpan
                || span instanceof AbsoluteSizeSpan
                || span instanceof URLSpan;
    }

    /**
     * Case-insensitive; th is handled exactly like td, since Reader routes every tag other than
     * table and tr to its cell handlers.
     */
    public static boolean isTableTag(String tag) {
        return tag.equalsIgnoreCase("table")
                || tag.equalsIgnoreCase("tr")
                || tag.equalsIgnoreCase("td")
                || tag.equalsIgnoreCase("th");
    }

    /**
     * Returns the pixel value of one declaration in the element's style attribute, or 0 when the
     * attribute is missing, the property is absent or its value is not plain pixels. The name in
     * the style is lower-cased before comparison, so the argument must be lower case. Only the
     * first declaration with that name counts, so "width:auto;width:80px" gives 0, while " Width :
     * 96px " gives 96.
     */
    public static int readCssPixels(Attributes attributes, String property) {
        String style = null;
        if (attributes != null) {
            style = attributes.getValue("", "style");
        }
        if (style == null) {
            return 0;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            // A colon at index 0 means there is no property name, so that declaration is skipped.
            if (colon <= 0 || !declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(property)) {
                continue;
            }
            String value = declaration.substring(colon + 1).trim().toLowerCase(Locale.ROOT);
            Matcher matcher = CSS_PIXELS.matcher(value);
            if (matcher.matches()) {
                return Integer.parseInt(matcher.group(1));
            }
            return 0;
        }
        return 0;
    }

    /**
     * Tables are paired by their order in getTables, and each pair must start at the same offset
     * and hold equal cell text. Comparing the written HTML as well catches what contentEquals
     * ignores, such as column widths and inline styles.
     */
    public static boolean sameTables(Spanned left, Spanned right) {
        TableSpan[] leftTables = TableSpan.getTables(left, 0, left.length());
        TableSpan[] rightTables = TableSpan.getTables(right, 0, right.length());
        if (leftTables.length != rightTables.length) {
            return false;
        }
        for (int index = 0; index < leftTables.length; index++) {
            if (left.getSpanStart(leftTables[index]) != right.getSpanStart(rightTables[index])) {
                return false;
            }
            TableModel leftModel = leftTables[index].getModel();
            TableModel rightModel = rightTables[index].getModel();
            if (!leftModel.contentEquals(rightModel)
                    || !write(leftModel).equals(write(rightModel))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies a cell's text, keeping only the character styles that a cell supports.
     *
     * @param text a cell's text, or null
     * @return a {@link SpannableString} retaining only the cell styles, the plain string for
     *         unstyled text, or an empty string for null or empty text
     */
    public static CharSequence snapshotCell(CharSequence text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        Spanned source = (Spanned) text;
        SpannableString copy = new SpannableString(text.toString());
        // The same span objects are set on the copy rather than clones, so the copy and the source
        // share them. The exclusive flags keep text typed at a span's edge from joining it.
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            if (!isCellStyle(span)) {
                continue;
            }
            int start = source.getSpanStart(span);
            int end = source.getSpanEnd(span);
            // Spans that have collapsed to zero length are not carried over.
            if (start >= 0 && end > start) {
                copy.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return copy;
    }

    /**
     * Every cell is written, so the output is always a full grid of getRowCount by getColumnCount
     * cells. Only first-row cells carry a width, and only where it is above zero, because Reader
     * reads widths from the first row alone: a width of 120 on column 0 gives <td
     * style="width:120px"> in the first tr and a plain <td> below it.
     */
    public static void write(StringBuilder out, TableModel table) {
        out.append("<table>");
        for (int row = 0; row < table.getRowCount(); row++) {
            out.append("<tr>");
            for (int column = 0; column < table.getColumnCount(); column++) {
                int width = row == 0 ? table.getColumnWidth(column) : 0;
                if (width > 0) {
                    out.append("<td style=\"width:").append(width).append("px\">");
                } else {
                    out.append("<td>");
                }
                writeCell(out, table.getCell(row, column));
                out.append("</td>");
            }
            out.append("</tr>");
        }
        out.append("</table>");
    }

    /**
     * Each newline-separated line becomes a <p> with its inline styles, and each empty line
     * becomes <br>. Because the loop runs while start <= length, a trailing newline yields a final
     * <br>: "a\n" writes <p>a</p><br>, while "a\nb" writes <p>a</p><p>b</p>. An empty cell writes
     * nothing between its td tags.
     */
    private static void writeCell(StringBuilder out, CharSequence text) {
        int length = text.length();
        if (length == 0) {
            return;
        }
        // Plain text is wrapped so that Html3.writeInline can be given a Spanned.
        Spanned value = text instanceof Spanned ? (Spanned) text : new SpannedString(text);
        int start = 0;
        while (start <= length) {
            int end = indexOf(value, '\n', start, length);
            if (end == start) {
                out.append("<br>");
            } else {
                out.append("<p>");
                Html3.writeInline(out, value, start, end);
                out.append("</p>");
            }
            start = end + 1;
        }
    }

    /**
     * Writes [start, end) as <p> paragraphs for the text between tables and as table markup for
     * each TableSpan found there, with each table's range clipped to [start, end). The placeholder
     * characters under a table are never written as text, because offset moves past the table's
     * end.
     */
    public static void writeParagraph(StringBuilder out, Spanned text, int start, int end) {
        TableSpan[] tables = TableSpan.getTables(text, start, end);
        int offset = start;
        for (TableSpan span : tables) {
            int tableStart = Math.max(start, text.getSpanStart(span));
            int tableEnd = Math.min(end, text.getSpanEnd(span));
            if (tableStart > offset) {
                writeTextParagraph(out, text, offset, tableStart);
            }
            write(out, span.getModel());
            // Taking the maximum keeps offset from moving backwards when a table ends before the
            // previous one.
            offset = Math.max(offset, tableEnd);
        }
        if (offset < end) {
            writeTextParagraph(out, text, offset, end);
        }
    }

    private static void writeTextParagraph(StringBuilder out, Spanned text, int start, int end) {
        out.append("<p>");
        Html3.writeInline(out, text, start, end);
        out.append("</p>");
    }

    /**
     * Returns end rather than -1 when the character is absent, so the result can serve directly as
     * the end of the line.
     */
    private static int indexOf(CharSequence text, char value, int start, int end) {
        for (int index = start; index < end; index++) {
            if (text.charAt(index) == value) {
                return index;
            }
        }
        return end;
    }

    /**
     * sameTables compares tables through the strings this returns.
     */
    public static String write(TableModel table) {
        StringBuilder out = new StringBuilder();
        write(out, table);
        return out.toString();
    }

    /**
     * Must receive every table, tr, td and th tag in document order, interleaved with the parser
     * appending the content between them to out. Only the outermost table is modelled, and depth
     * counts how far the current tag is nested. A td or th at depth 1 opens a cell whose text runs
     * from cellStart to the current end of out until the next cell, the row end, the table end or
     * its own end tag closes it.
     */
    public static final class Reader {
        private final SpannableStringBuilder out;
        /**
         * Cleaned cells of finished rows, built by cellContent; rawRows holds the same cells with
         * their original spans for the foreign case.
         */
        private List<List<CharSequence>> rows;
        private List<CharSequence> row;
        private List<List<CharSequence>> rawRows;
        private List<CharSequence> rawRow;
        /**
         * Widths read from first-row cells only, indexed by column; 0 means the cell gave no pixel
         * width.
         */
        private List<Integer> columnWidths;
        private int openCellWidth;
        /**
         * Set once any cell holds content a cell cannot represent or a table is nested; it turns
         * the whole table into plain lines.
         */
        private boolean foreign;
        /**
         * 0 outside any table, 1 inside the outermost table, higher inside nested ones.
         */
        private int depth;
        private int tableStart = -1;
        private int cellStart = -1;
        /**
         * Spans already present where the table or cell began belong to the surrounding text, so
         * they are neither counted as cell content nor removed when the cell's text is cut out.
         */
        private Set<Object> spansAtTableStart;
        private Set<Object> spansAtCellStart;

        public Reader(SpannableStringBuilder out) {
            this.out = out;
        }

        // Larger start sorts first, so the latest span is removed before an earlier one.
        private static int compareSpanStarts(SpannableStringBuilder out, ReplacementSpan a, ReplacementSpan b) {
            return Integer.compare(out.getSpanStart(b), out.getSpanStart(a));
        }

        /**
         * Used for foreign tables: each non-empty cell is appended on its own line with its
         * original spans, so images or paragraph styles that could not live in a cell stay in the
         * text. Empty cells add nothing.
         */
        private void appendCellsAsLines(List<List<CharSequence>> rows) {
            for (List<CharSequence> row : rows) {
                for (CharSequence cell : row) {
                    if (cell.length() == 0) {
                        continue;
                    }
                    startNewLine();
                    out.append(cell);
                    out.append('\n');
                }
            }
        }

        /**
         * Copies only as many widths as both sides have; extra widths are ignored, and
         * setColumnWidth clamps each one or keeps 0 as automatic.
         */
        private void applyColumnWidths(TableModel table) {
            for (int index = 0; index < columnWidths.size() && index < table.getColumnCount(); index++) {
                table.setColumnWidth(index, columnWidths.get(index));
            }
        }

        /** The cell's text without replacement spans and their text, keeping only cell styles. */
        private CharSequence cellContent(int start, int end) {
            // The copy brings along the spans of out that lie in the range, including the
            // replacement spans handled next.
            SpannableStringBuilder raw = new SpannableStringBuilder(out, start, end);
            ReplacementSpan[] attachments = raw.getSpans(0, raw.length(), ReplacementSpan.class);
            Arrays.sort(attachments, (a, b) -> compareSpanStarts(raw, a, b));
            // Both the span and its text are deleted, so no placeholder character is left behind
            // in the cell.
            for (ReplacementSpan span : attachments) {
                int spanStart = raw.getSpanStart(span);
                int spanEnd = raw.getSpanEnd(span);
                raw.removeSpan(span);
                if (spanStart >= 0 && spanEnd > spanStart) {
                    raw.delete(spanStart, spanEnd);
                }
            }
            for (Object tag : raw.getSpans(0, raw.length(), Object.class)) {
                // Only the character styles a cell supports survive.
                if (!TableHtml.isCellStyle(tag)) {
                    raw.removeSpan(tag);
                }
            }
            int length = raw.length();
            // One trailing newline is stripped so that the cell does not end with an empty line,
            // which writeCell would write as <br>.
            if (length > 0 && raw.charAt(length - 1) == '\n') {
                raw.delete(length - 1, length);
            }
            // Drop empty spans and set the rest as exclusive.
            Object[] tags = raw.getSpans(0, raw.length(), Object.class);
            for (Object tag : tags) {
                int spanStart = raw.getSpanStart(tag);
                int spanEnd = raw.getSpanEnd(tag);
                // The deletions above can collapse a span to zero length.
                if (spanStart >= spanEnd) {
                    raw.removeSpan(tag);
                } else {
                    raw.setSpan(tag, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return new SpannableString(raw);
        }

        /**
         * Finishes the open cell. It decides whether the cell makes the table foreign and stores a
         * cleaned and a raw copy. It then cuts the cell's text and its own spans out of out, so
         * the next cell begins at the same place. Does nothing when no cell is open.
         */
        private void closeCell() {
            if (cellStart < 0) {
                return;
            }
            int end = out.length();
            // Content a cell cannot hold makes the whole table foreign.
            if (holdsForeignContent(cellStart, end, spansAtCellStart)) {
                foreign = true;
            }
            CharSequence raw = rawCellContent(cellStart, end, spansAtCellStart);
            CharSequence cell = cellContent(cellStart, end);
            removeRange(cellStart, end, spansAtCellStart);
            // A cell with no preceding tr still gets a row.
            if (row == null) {
                row = new ArrayList<>();
                rawRow = new ArrayList<>();
            }
            // rows is empty only while the first row is open, so widths are recorded from
            // first-row cells only, one per cell.
            if (rows.isEmpty()) {
                columnWidths.add(openCellWidth);
            }
            row.add(cell);
            rawRow.add(raw);
            cellStart = -1;
            spansAtCellStart = null;
            openCellWidth = 0;
        }

        /**
         * A row with no cells is dropped, so an empty tr adds no row.
         */
        private void closeRow() {
            if (row == null) {
                return;
            }
            if (!row.isEmpty()) {
                rows.add(row);
                rawRows.add(rawRow);
            }
            row = null;
            rawRow = null;
        }

        private void endCell() {
            // Cells of a nested table are separated by a space inside the enclosing cell.
            if (depth > 1) {
                int end = out.length();
                if (cellStart >= 0 && end > cellStart
                        && !Character.isWhitespace(out.charAt(end - 1))) {
                    out.append(' ');
                }
            } else if (depth == 1) {
                closeCell();
            }
        }

        /**
         * Inside a nested table its rows end with a newline in the enclosing cell; at the outer
         * level the open cell and row are closed.
         */
        private void endRow() {
            if (depth > 1) {
                newlineInCell();
            } else if (depth == 1) {
                closeCell();
                closeRow();
            }
        }

        private void endTable() {
            if (depth == 0) {
                return;
            }
            if (depth > 1) {
                depth--;
                // A nested table ends; its text stays inside the enclosing cell.
                newlineInCell();
                return;
            }
            // Text left between cells, such as whitespace between tags, is removed along with
            // everything written since the table started; spans already present at the table's
            // start survive.
            closeCell();
            closeRow();
            removeRange(tableStart, out.length(), spansAtTableStart);
            depth = 0;
            boolean foreignTable = foreign;
            // fromRows returns null when no row holds a cell, and then nothing is appended for the
            // table.
            TableModel table = foreignTable ? null : TableModel.fromRows(rows);
            if (table != null) {
                applyColumnWidths(table);
            }
            // State is reset before output is appended, so rawRows is kept in a local for the
            // foreign path.
            List<List<CharSequence>> rawRows = this.rawRows;
            rows = null;
            row = null;
            this.rawRows = null;
            rawRow = null;
            columnWidths = null;
            foreign = false;
            spansAtTableStart = null;
            if (foreignTable) {
                appendCellsAsLines(rawRows);
                return;
            }
            if (table != null) {
                startNewLine();
                int tableStart = out.length();
                // One object replacement character stands for the whole table, carrying the
                // TableSpan, on a line of its own followed by a newline.
                out.append('\uFFFC');
                out.setSpan(new TableSpan(table), tableStart, tableStart + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.append('\n');
            }
        }

        /**
         * Whether a span that starts inside [start, end) and is not in {@code ignore} is of a kind
         * a cell cannot represent.
         */
        private boolean holdsForeignContent(int start, int end, Set<Object> ignore) {
            for (Object span : out.getSpans(start, end, Object.class)) {
                if (ignore != null && ignore.contains(span)) {
                    continue;
                }
                // ParagraphStyle, ReplacementSpan and RelativeSizeSpan are checked because
                // isCellStyle keeps none of them, so a cell holding one would lose it.
                if (out.getSpanStart(span) >= start
                        && (span instanceof ParagraphStyle
                        || span instanceof ReplacementSpan
                        || span instanceof RelativeSizeSpan)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Ends the current line inside the open cell unless the cell is empty or already ends with
         * a newline, so nested rows and tables do not pile up blank lines.
         */
        private void newlineInCell() {
            int end = out.length();
            if (cellStart >= 0 && end > cellStart && out.charAt(end - 1) != '\n') {
                out.append('\n');
            }
        }

        /**
         * Keeps every span that began inside the cell, of any type, so the foreign path can
         * restore content that cellContent drops. Spans from the ignore set or starting before the
         * cell are removed from the copy, and one trailing newline is stripped as in cellContent.
         */
        private CharSequence rawCellContent(int start, int end, Set<Object> ignore) {
            SpannableStringBuilder raw = new SpannableStringBuilder(out, start, end);
            for (Object span : out.getSpans(start, end, Object.class)) {
                if ((ignore != null && ignore.contains(span)) || out.getSpanStart(span) < start) {
                    raw.removeSpan(span);
                }
            }
            int length = raw.length();
            if (length > 0 && raw.charAt(length - 1) == '\n') {
                raw.delete(length - 1, length);
            }
            return raw;
        }

        /**
         * Deletes [start, end) from out. Spans lying wholly inside the range and not in ignore are
         * removed first so that they do not linger as empty spans; spans that reach outside the
         * range are kept.
         */
        private void removeRange(int start, int end, Set<Object> ignore) {
            if (end <= start) {
                return;
            }
            for (Object span : out.getSpans(start, end, Object.class)) {
                if ((ignore == null || !ignore.contains(span))
                        && out.getSpanStart(span) >= start && out.getSpanEnd(span) <= end) {
                    out.removeSpan(span);
                }
            }
            out.delete(start, end);
        }

        private Set<Object> spansAt(int position) {
            // Membership is by object identity, so it depends on the span instance itself rather
            // than on any equals override.
            Set<Object> spans = Collections.newSetFromMap(new IdentityHashMap<>());
            Collections.addAll(spans, out.getSpans(position, position, Object.class));
            return spans;
        }

        /**
         * Only cells of the outermost table are opened; nested cells stay as text inside the
         * enclosing cell. Any cell still open is closed first, so consecutive td tags without end
         * tags still give separate cells.
         */
        private void startCell(Attributes attributes) {
            if (depth != 1) {
                return;
            }
            closeCell();
            if (row == null) {
                row = new ArrayList<>();
                rawRow = new ArrayList<>();
            }
            // A cell must begin on its own line, or it would inherit whatever the paragraph already
            // contains in front of it.
            openCellWidth = readCssPixels(attributes, "width");
            int end = out.length();
            if (end > 0 && out.charAt(end - 1) != '\n') {
                out.append('\n');
            }
            // The spans already present at the new cell's start are remembered so that they are
            // treated as surrounding formatting.
            cellStart = out.length();
            spansAtCellStart = spansAt(cellStart);
        }

        private void startNewLine() {
            int end = out.length();
            if (end > 0 && out.charAt(end - 1) != '\n') {
                out.append('\n');
            }
        }

        /**
         * Closes any open cell and row first, so a tr without the previous </tr> still starts a
         * new row.
         */
        private void startRow() {
            if (depth != 1) {
                return;
            }
            closeCell();
            closeRow();
            row = new ArrayList<>();
            rawRow = new ArrayList<>();
        }

        /**
         * A table inside a table cannot be modelled, so it only raises depth and marks the outer
         * table foreign.
         */
        private void startTable() {
            if (depth > 0) {
                depth++;
                foreign = true;
                return;
            }
            depth = 1;
            // tableStart and the spans found there let endTable cut out everything the table
            // produced while sparing the surrounding spans.
            tableStart = out.length();
            spansAtTableStart = spansAt(tableStart);
            rows = new ArrayList<>();
            row = null;
            rawRows = new ArrayList<>();
            rawRow = null;
            foreign = false;
            cellStart = -1;
            columnWidths = new ArrayList<>();
            openCellWidth = 0;
        }

        /**
         * Every tag other than table and tr is treated as a cell end, so callers must pass only
         * tags accepted by isTableTag.
         */
        public void handleEndTag(String tag) {
            if (tag.equalsIgnoreCase("table")) {
                endTable();
            } else if (tag.equalsIgnoreCase("tr")) {
                endRow();
            } else {
                endCell();
            }
        }

        /**
         * As in handleEndTag, any tag other than table or tr opens a cell.
         */
        public void handleStartTag(String tag, Attributes attributes) {
            if (tag.equalsIgnoreCase("table")) {
                startTable();
            } else if (tag.equalsIgnoreCase("tr")) {
                startRow();
            } else {
                startCell(attributes);
            }
        }
    }
}
