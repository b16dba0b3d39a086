package com.valrarix.richeditor2.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Converts between the TextView coordinate spaces used by table rendering and interaction.
 *
 * <p>View coordinates are translated into {@link Layout} coordinates by removing the TextView
 * padding and adding back the scroll offset.</p>
 *
 * <p><b>Main thread:</b> Every method in this class reads live view state
 * ({@link TextView#getLayout()}, {@link TextView#getText()}, scroll offsets,
 * {@link TableSpan#getVisibleWidth()}) and must run on the UI thread.
 */
public final class TableGeometry {

    private TableGeometry() {}

    /**
     * Find the table, if any, under a TextView point.
     *
     * <p>This performs no row/column hit testing.</p>
     *
     * @param x x coordinate in this view's own space
     * @param y y coordinate in this view's own space
     * @param localPoint receiver for coordinates relative to the returned table
     * @return the matching table, or {@code null} when the point is outside all table bounds
     */
    public static TableSpan findTableAt(
            TextView view, float x, float y, PointF localPoint) {
        Layout layout = view.getLayout();
        CharSequence text = view.getText();
        // With no layout yet, no line can be found for y, so no table can match.
        if (layout == null || !(text instanceof Spanned)) return null;
        Spanned spanned = (Spanned) text;
        PointF layoutPoint = new PointF();
        viewToLayout(view, x, y, layoutPoint);
        // Points above or below the text are rejected before getLineForVertical, which would
        // otherwise clamp them to the first or last line.
        if (layoutPoint.y < 0.0f || layoutPoint.y > layout.getHeight()) return null;

        int line = layout.getLineForVertical((int) layoutPoint.y);
        // Only spans on the hit line are checked, because a table is drawn on its anchor's line.
        TableSpan[] tables = spanned.getSpans(
                layout.getLineStart(line), layout.getLineEnd(line), TableSpan.class);
        PointF origin = new PointF();
        for (TableSpan table : tables) {
            if (!getOrigin(view, table, origin)) continue;
            float tableX = layoutPoint.x - origin.x;
            float tableY = layoutPoint.y - origin.y;
            // Width is the visible width, not the full grid width, so a point over a scrolled-out
            // part of a wide table misses.
            if (!(tableX >= 0.0f && tableX < table.getVisibleWidth()
                    && tableY >= 0.0f && tableY < table.getHeight())) {
                continue;
            }
            localPoint.set(tableX, tableY);
            return table;
        }
        return null;
    }

    /**
     * Return the view-space rectangle of one cell's text area, that is the cell bounds without
     * the cell padding.
     *
     * <p>Returns {@code false} when the table has no current origin or the cell is out of range.
     */
    public static boolean getCellTextRect(
            TextView view, TableSpan table, int row, int column, RectF rect) {
        PointF origin = new PointF();
        if (!getOrigin(view, table, origin)) return false;
        TableGrid grid = table.getGrid();
        if (row < 0 || column < 0 || row >= grid.getRowCount() || column >= grid.getColumnCount()) {
            return false;
        }
        table.getCellRect(row, column, rect);
        // Cell rects are table-local; adding the origin, padding and negative scroll gives view
        // space, the inverse of viewToLayout.
        rect.offset(origin.x + view.getTotalPaddingLeft() - view.getScrollX(),
                origin.y + view.getTotalPaddingTop() - view.getScrollY());
        // Insetting removes the cell padding on every side, so the result is the text area only.
        rect.inset(grid.getCellPaddingHorizontal(), grid.getCellPaddingVertical());
        return true;
    }

    /**
     * Computes the current Layout-space top-left corner of a table.
     *
     * <p>Returns {@code false} before the View has a layout or when the
     * table's anchor is outside the current text.</p>
     */
    public static boolean getOrigin(
            TextView view, TableSpan table, PointF origin) {
        Layout layout = view.getLayout();
        CharSequence text = view.getText();
        if (layout == null || !(text instanceof Spanned)) return false;
        int position = ((Spanned) text).getSpanStart(table);
        // An anchor at or past the end has no character to position, so getPrimaryHorizontal could
        // not be used.
        if (position < 0 || position >= text.length()) return false;

        int line = layout.getLineForOffset(position);
        // Measured here because the height and visible width below must be current.
        table.measure(view.getPaint());
        // In right-to-left paragraphs the anchor offset is the table's right edge, so the visible
        // width is subtracted.
        float left = layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT
                ? layout.getPrimaryHorizontal(position) - table.getVisibleWidth()
                : layout.getPrimaryHorizontal(position);
        // The table sits on the baseline: a 120 px table on a baseline at 300 has its top at 180.
        float top = layout.getLineBaseline(line) - table.getHeight();
        origin.set(left, top);
        return true;
    }

    /**
     * Return the view-space rectangle covered by the table's visible width and full height.
     */
    public static boolean getVisibleTableRect(
            TextView view, TableSpan table, RectF rect) {
        PointF origin = new PointF();
        if (!getOrigin(view, table, origin)) return false;
        float left = origin.x + view.getTotalPaddingLeft() - view.getScrollX();
        float top = origin.y + view.getTotalPaddingTop() - view.getScrollY();
        rect.set(left, top, left + table.getVisibleWidth(), top + table.getHeight());
        return true;
    }

    /**
     * Convert a TextView coordinate to a Layout coordinate, adding back the scroll offset.
     */
    public static void viewToLayout(
            TextView view, float x, float y, PointF out) {
        // Example: x=50 with padding 16 and scrollX 10 gives layout x 44.
        out.set(x - view.getTotalPaddingLeft() + view.getScrollX(),
                y - view.getTotalPaddingTop() + view.getScrollY());
    }
}
