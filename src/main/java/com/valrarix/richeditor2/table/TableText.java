/*
 * Turns table spans into plain text. flatten copies the source and replaces each table's range
 * with the table's cells: cells in a row are joined by a separator, and rows are joined by
 * newlines. The tab form keeps every cell. The list form drops blank cells and uses the middle-dot
 * separator. A source with no tables is returned as is, and null gives null.
 */
package com.valrarix.richeditor2.table;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Конвертация таблиц для мест, где нельзя показывать таблицу: слайс заменяется текстом.
 * В режиме списка пустые ячейки отбрасываются, а ячейки строки разделяются средней точкой.
 */
public final class TableText {
    private TableText() { }

    /** Middle dot: cells meet on one line and must stay visually apart. */
    public static final String LIST_CELL_SEPARATOR = " · ";

    public static CharSequence flatten(Spanned source) {
        return flatten(source, "\t", false);
    }

    public static CharSequence flattenForList(Spanned source) {
        return flatten(source, LIST_CELL_SEPARATOR, true);
    }

    private static CharSequence flatten(Spanned source, String separator, boolean skipEmpty) {
        if (source == null) return null;
        // getTables sorts the tables by start, and the backward loop below relies on that order.
        TableSpan[] tables = TableSpan.getTables(source, 0, source.length());
        if (tables.length == 0) return source;

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        // Back to front — the earlier offsets keep working.
        for (int i = tables.length - 1; i >= 0; i--) {
            TableSpan table = tables[i];
            int start = result.getSpanStart(table), end = result.getSpanEnd(table);
            // The span is removed even when its range is unusable, so no table span is left in the
            // result.
            result.removeSpan(table);
            if (start < 0 || end < start) continue;
            result.replace(start, end, toPlainText(table.getModel(), separator, skipEmpty));
        }
        return result;
    }

    public static String toPlainText(TableModel model) {
        return toPlainText(model, "\t", false);
    }

    public static String toPlainText(TableModel model, String separator, boolean skipEmpty) {
        StringBuilder result = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++) {
            // A row whose cells are all skipped still adds its newline, leaving an empty line.
            if (row > 0) result.append('\n');
            boolean first = true;
            for (int col = 0; col < model.getColumnCount(); col++) {
                CharSequence cell = model.getCell(row, col);
                // trim makes whitespace-only cells count as empty, and the first flag puts
                // separators only between kept cells: "a", " ", "b" gives "a · b".
                if (skipEmpty && cell.toString().trim().isEmpty()) continue;
                if (!first) result.append(separator);
                first = false;
                for (int j = 0; j < cell.length(); j++) {
                    char ch = cell.charAt(j);
                    // Newlines and tabs inside a cell become spaces so they cannot be read as row
                    // or cell breaks.
                    result.append(ch == '\n' || ch == '\t' ? ' ' : ch);
                }
            }
        }
        return result.toString();
    }
}
