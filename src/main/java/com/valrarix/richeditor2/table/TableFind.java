package com.valrarix.richeditor2.table;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only search helpers for text contained in editor tables.
 *
 * <p>Document offsets and cell-local offsets (offsets inside a cell layout) are separate
 * coordinate systems; this class never converts between them.
 */
public final class TableFind {

    private TableFind() {}

    /**
     * Returns non-empty table cells in document order: tables first, then rows, then columns.
     */
    public static List<Cell> cells(TextView view) {
        // Plain text cannot carry table spans, so there is nothing to return.
        CharSequence text = view.getText();
        if (!(text instanceof Spanned)) return Collections.emptyList();
        Spanned spannable = (Spanned) text;
        TableSpan[] tables = TableSpan.getTables(spannable, 0, spannable.length());
        if (tables.length == 0) return Collections.emptyList();
        ArrayList<Cell> result = new ArrayList<>();
        for (TableSpan table : tables) {
            // The anchor is read before the cells, so every Cell from one table shares the same
            // document offset.
            int anchor = spannable.getSpanStart(table);
            TableModel model = table.getModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                for (int column = 0; column < model.getColumnCount(); column++) {
                    CharSequence cellText = model.getCell(row, column);
                    // Empty cells are skipped, so row and column indices in the result can have
                    // gaps.
                    if (cellText.length() > 0) result.add(new Cell(table, anchor, row, column, cellText));
                }
            }
        }
        return result;
    }

    /**
     * Computes the current view-space rectangles and layout for one cell.
     *
     * <p>It does not scroll the view. The rectangles use the same transformation as table
     * rendering and hit testing: TextView padding minus scroll offset.</p>
     *
     * @param cell table cell to locate
     * @param cellRect populated with the cell's text rectangle in view coordinates
     * @param visibleRect populated with the table's visible bounds in view coordinates
     * @return the cell's current layout, or {@code null} if the cell cannot be located
     */
    public static Layout locate(
            TextView view, Cell cell, RectF cellRect, RectF visibleRect) {
        // Both rectangles must succeed; on failure cellRect may already be written even though
        // null is returned.
        if (!TableGeometry.getCellTextRect(view, cell.table, cell.row, cell.column, cellRect)
                || !TableGeometry.getVisibleTableRect(view, cell.table, visibleRect)) {
            return null;
        }
        // The layout comes from the last measure, so it matches the rectangles only if nothing
        // changed since.
        return cell.table.getGrid().getCellLayout(cell.row, cell.column);
    }

    /**
     * Scrolls the table so that the cell's column is visible and invalidates its drawing.
     *
     * @return {@code false} if the table is not attached or the column could not be scrolled to
     */
    public static boolean reveal(TextView view, Cell cell) {
        CharSequence text = view.getText();
        // A negative span start means the table is no longer in this text, so scrolling it would
        // have no visible effect.
        if (!(text instanceof Spannable) || ((Spannable) text).getSpanStart(cell.table) < 0) return false;
        // Measuring first keeps column widths current before scrolling to a column.
        cell.table.measure(view.getPaint());
        if (!cell.table.scrollToColumn(cell.column)) return false;
        // Scroll state lives in the span, so the text must be told to redraw it.
        TableSpan.invalidateDrawing((Spannable) text, cell.table);
        return true;
    }

    /** One non-empty cell returned by {@link #cells(TextView)}. */
    public static final class Cell {
        /** Table that owns this cell. */
        public final TableSpan table;
        /** Document offset of the table's anchor character. */
        public final int anchor;
        public final int row;
        public final int column;
        /** Cell text as stored in the model. */
        public final CharSequence text;

        /**
         * Stores the values as given; text is the model's own sequence, not a copy.
         */
        public Cell(TableSpan table, int anchor, int row, int column, CharSequence text) {
            this.table = table;
            this.anchor = anchor;
            this.row = row;
            this.column = column;
            this.text = text;
        }
    }
}
