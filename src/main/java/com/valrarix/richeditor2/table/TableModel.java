/*
 * Holds a table as a rectangular grid of cell text plus one width per column, and edits it in
 * place. Every row has columnCount cells, and structural edits change rows and columnWidths
 * together. A width of 0 means automatic; any other width lies between 48 and 600. Each change
 * increments version, which callers can compare to notice edits; the boolean methods return false
 * when they refuse a change and leave version alone.
 */
package com.valrarix.richeditor2.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableModel {
    private final List<List<CharSequence>> rows;
    private final List<Integer> columnWidths;
    private int columnCount;
    /**
     * Starts at 0 in every new instance, copies included.
     */
    private int version;

    public TableModel(int rowCount, int columnCount) {
        // Sizes below 1 become 1, so a new table is at least 1 by 1; the limits checked by
        // canAddRow and canAddColumn are not applied here.
        rowCount = Math.max(1, rowCount);
        columnCount = Math.max(1, columnCount);
        rows = new ArrayList<>(rowCount);
        this.columnCount = columnCount;
        for (int row = 0; row < rowCount; row++) {
            rows.add(emptyRow(columnCount));
        }
        columnWidths = automatic(columnCount);
    }

    private TableModel(List<List<CharSequence>> rows, int columnCount, List<Integer> columnWidths) {
        this.rows = rows;
        this.columnCount = columnCount;
        this.columnWidths = columnWidths;
    }

    private static List<Integer> automatic(int columnCount) {
        return new ArrayList<>(Collections.nCopies(columnCount, 0));
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    private static List<CharSequence> emptyRow(int columnCount) {
        return new ArrayList<>(Collections.nCopies(columnCount, ""));
    }

    /**
     * Builds a table from ragged rows, padding short rows with empty cells to the widest row's
     * length and storing null cells as empty text. Empty rows are skipped, and if no row has a
     * cell the result is null. For example, rows [a], [] and [b, c] give a 2 by 2 table: a and an
     * empty cell, then b and c. Row and column limits are not applied, and all widths start
     * automatic.
     */
    public static TableModel fromRows(List<? extends List<? extends CharSequence>> source) {
        int columnCount = 0;
        for (List<? extends CharSequence> row : source) {
            columnCount = Math.max(columnCount, row.size());
        }
        if (columnCount == 0) {
            return null;
        }
        List<List<CharSequence>> rows = new ArrayList<>(source.size());
        for (List<? extends CharSequence> input : source) {
            if (input.isEmpty()) {
                continue;
            }
            List<CharSequence> row = new ArrayList<>(columnCount);
            for (CharSequence cell : input) {
                row.add(cell == null ? "" : cell);
            }
            while (row.size() < columnCount) {
                row.add("");
            }
            rows.add(row);
        }
        return new TableModel(rows, columnCount, automatic(columnCount));
    }

    /**
     * position may equal columnCount to append at the end; refused once the table has 12 columns.
     */
    public boolean addColumn(int position) {
        if (!canAddColumn() || position < 0 || position > columnCount) {
            return false;
        }
        for (List<CharSequence> row : rows) {
            row.add(position, "");
        }
        columnWidths.add(position, 0);
        columnCount++;
        version++;
        return true;
    }

    /**
     * position may equal the row count to append; refused once the table has 100 rows.
     */
    public boolean addRow(int position) {
        if (!canAddRow() || position < 0 || position > rows.size()) {
            return false;
        }
        rows.add(position, emptyRow(columnCount));
        version++;
        return true;
    }

    public boolean canAddColumn() {
        return columnCount < 12;
    }

    public boolean canAddRow() {
        return rows.size() < 100;
    }

    public boolean canRemoveColumn() {
        return columnCount > 1;
    }

    public boolean canRemoveRow() {
        return rows.size() > 1;
    }

    public boolean clearColumnWidths() {
        if (!hasManualColumnWidths()) {
            return false;
        }
        Collections.fill(columnWidths, 0);
        version++;
        return true;
    }

    /**
     * Compares only cell text through toString, ignoring spans and column widths.
     */
    public boolean contentEquals(TableModel other) {
        if (other == this) {
            return true;
        }
        if (other == null || other.columnCount != columnCount || other.rows.size() != rows.size()) {
            return false;
        }
        for (int row = 0; row < rows.size(); row++) {
            List<CharSequence> left = rows.get(row);
            List<CharSequence> right = other.rows.get(row);
            for (int column = 0; column < columnCount; column++) {
                if (!left.get(column).toString().equals(right.get(column).toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rows and widths go into new lists, but the cell CharSequence objects are shared with this
     * table.
     */
    public TableModel copy() {
        List<List<CharSequence>> rowsCopy = new ArrayList<>(rows.size());
        for (List<CharSequence> row : rows) {
            rowsCopy.add(new ArrayList<>(row));
        }
        return new TableModel(rowsCopy, columnCount, new ArrayList<>(columnWidths));
    }

    public CharSequence getCell(int row, int column) {
        return rows.get(row).get(column);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnWidth(int column) {
        return columnWidths.get(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getVersion() {
        return version;
    }

    public boolean hasManualColumnWidths() {
        for (int width : columnWidths) {
            if (width > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cell holding only spaces has a length above zero, so it makes the table non-blank.
     */
    public boolean isBlank() {
        for (List<CharSequence> row : rows) {
            for (CharSequence cell : row) {
                if (cell.length() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The item is removed and then inserted at to, so it ends at index to: moving from 0 to 2 in
     * A, B, C gives B, C, A. Rows and widths move together.
     */
    public boolean moveColumn(int from, int to) {
        if (from < 0 || from >= columnCount || to < 0 || to >= columnCount || from == to) {
            return false;
        }
        for (List<CharSequence> row : rows) {
            row.add(to, row.remove(from));
        }
        columnWidths.add(to, columnWidths.remove(from));
        version++;
        return true;
    }

    public boolean moveRow(int from, int to) {
        if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size() || from == to) {
            return false;
        }
        rows.add(to, rows.remove(from));
        version++;
        return true;
    }

    public boolean removeColumn(int column) {
        if (!canRemoveColumn() || column < 0 || column >= columnCount) {
            return false;
        }
        for (List<CharSequence> row : rows) {
            row.remove(column);
        }
        columnWidths.remove(column);
        columnCount--;
        version++;
        return true;
    }

    public boolean removeRow(int row) {
        if (!canRemoveRow() || row < 0 || row >= rows.size()) {
            return false;
        }
        rows.remove(row);
        version++;
        return true;
    }

    /**
     * Increments version even when the text is unchanged; null is stored as empty text.
     */
    public void setCell(int row, int column, CharSequence text) {
        rows.get(row).set(column, text == null ? "" : text);
        version++;
    }

    /**
     * A width of 0 or below means automatic and is stored as 0; any other width is clamped, so 20
     * becomes 48 and 1000 becomes 600. Returns false without touching version when the stored
     * width would not change.
     */
    public boolean setColumnWidth(int column, int width) {
        final int clamped = width <= 0
                ? 0
                : clamp(width, 48, 600);
        int old = columnWidths.get(column);
        if (old == clamped) {
            return false;
        }
        columnWidths.set(column, clamped);
        version++;
        return true;
    }
}
