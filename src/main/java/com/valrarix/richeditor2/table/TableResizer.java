package com.valrarix.richeditor2.table;

/**
 * An in-progress column resize. Dragging a divider sets the width of that column; the columns
 * to its left that were still automatic are pinned to the width they were drawn with. The
 * columns to the right are left untouched. The change is applied to the model directly.
 */
final class TableResizer {
    private final TableSpan table;
    private final TableModel model;
    private final int column;
    private final int[] startWidths;
    /** The widths the grid was drawing at drag start (DP), used to pin automatic columns. */
    private final int[] drawnWidths;
    private final float startWidth;
    private final float density;

    /**
     * Captures both the model widths and the drawn widths once, so later moves can be measured
     * against the drag-start state. A model width of 0 means the column is automatic.
     */
    public TableResizer(TableSpan table, int column) {
        this.table = table;
        this.model = table.getModel();
        this.column = column;
        TableGrid grid = table.getGrid();
        this.density = grid.getDensity();
        int cols = model.getColumnCount();
        startWidths = new int[cols];
        drawnWidths = new int[cols];
        for (int c = 0; c < cols; c++) {
            startWidths[c] = model.getColumnWidth(c);
            // The grid measures in px and the model stores dp, so the drawn width is divided by
            // density. For example, 300 px at density 2 gives 150 dp.
            drawnWidths[c] = Math.round(grid.getColumnWidth(c) / density);
        }
        startWidth = grid.getColumnWidth(column);
    }

    /**
     * Apply the drag. The widths are always rebuilt from the {@code startWidths} copy, never
     * from the live model, so every move begins from the drag-start state. The handled column
     * takes {@code startWidth + delta} (clamped to 48..600 dp); each column to its left that
     * was still automatic at drag start is pinned to its drawn width.
     *
     * Returns true when the model reports that any width changed.
     */
    public boolean apply(float delta) {
        int[] updates = startWidths.clone();
        // The drag delta is in px and is negated in RTL, so dragging left widens the column there.
        // For example, 200 px + 100 px at density 2 gives 150 dp, and the result is then held to
        // 48..600.
        int next = Math.max(
            48,
            Math.min(600,
                Math.round((startWidth + (table.isRtl() ? -delta : delta)) / density)));
        // When the clamped width equals the drawn one, the columns on the left are not pinned and
        // the start widths are written back. This also undoes an earlier move within the same
        // drag.
        if (next != drawnWidths[column]) {
            for (int i = 0; i < column; i++) {
                if (updates[i] == 0) updates[i] = drawnWidths[i]; // still automatic: pin it
            }
            updates[column] = next;
        }
        boolean changed = false;
        // Every column is written, not only the changed one, so a move that comes back to the
        // start also restores the earlier columns.
        for (int i = 0; i < updates.length; i++) {
            changed |= model.setColumnWidth(i, updates[i]);
        }
        return changed;
    }

    /**
     * Compares the live model with the drag-start widths, so a drag that ends where it began
     * reports no change.
     */
    public boolean hasChanged() {
        for (int c = 0; c < startWidths.length; c++) {
            if (model.getColumnWidth(c) != startWidths[c]) return true;
        }
        return false;
    }

    /** Whether this resize still targets {@code span} with the same number of columns. */
    public boolean isValidFor(TableSpan span) {
        // A column added or removed since the drag started would misalign startWidths with the
        // model.
        return span == table && model.getColumnCount() == startWidths.length;
    }
}
