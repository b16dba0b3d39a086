package com.valrarix.richeditor2.table;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import java.util.IdentityHashMap;
import java.util.Objects;

/**
 * Low-level cell layout owner for one table model, available width, text direction, and text paint.
 *
 * <p>All geometry is in local coordinates: x=0..{@link #getWidth()} and y=0..
 * {@link #getHeight()}. {@link TableGrid} never consumes {@code View.getScrollX()} values directly.
 */
public final class TableGrid {

    /**
     * One paint shared by all cell layouts; drawCells changes its color for every cell at once.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int rowCount;
    private int columnCount;
    private boolean rtl;

    private StaticLayout[][] layouts = new StaticLayout[0][0];
    /**
     * Holds count + 1 edges; initial size 1 lets getHeight return 0 before measure.
     */
    private float[] rowTops = new float[1];
    /**
     * Holds count + 1 edges; initial size 1 lets getWidth return 0 before measure.
     */
    private float[] columnStarts = new float[1];
    private float[] columnWidths = new float[0];
    private int[] textWidths = new int[0];

    private final float paddingHorizontal;
    private final float paddingVertical;
    private final float density;

    /**
     * Sentinels mismatch any real state, so the first measure always rebuilds. NaN never equals
     * itself, so letter spacing always counts as changed until measured.
     */
    private int measuredVersion = -1;
    private int measuredAvailableWidth = -1;
    private float measuredTextSize = -1.0f;
    private float measuredLetterSpacing = Float.NaN;
    private Typeface measuredTypeface;
    private TableModel measuredModel;
    private boolean measuredRtl;

    public TableGrid() {
        // Density is read once from the system display metrics.
        density = Resources.getSystem().getDisplayMetrics().density;
        paddingHorizontal = TableConstants.CELL_PADDING_HORIZONTAL_DP * density;
        paddingVertical = TableConstants.CELL_PADDING_VERTICAL_DP * density;
    }

    /**
     * Measure every cell for one complete table model and available layout width.
     *
     * @param model table model that owns row and column dimensions
     * @param paint paint used for cell text
     * @param available local layout width available to the table
     * @param rtl whether the table is laid out right-to-left
     */
    public void measure(
            TableModel model, Paint paint, int available, boolean rtl) {
        // Everything except the model decides whether old layouts can be reused at their widths.
        boolean unchanged = available == measuredAvailableWidth
                && paint.getTextSize() == measuredTextSize
                && paint.getLetterSpacing() == measuredLetterSpacing
                && Objects.equals(paint.getTypeface(), measuredTypeface)
                && rtl == measuredRtl;
        if (unchanged && model == measuredModel && model.getVersion() == measuredVersion) {
            // Same model version with the same paint and geometry: every cached StaticLayout is still valid.
            return;
        }
        // Keyed by identity so only the exact same CharSequence objects reuse a layout; equal but
        // distinct text is rebuilt.
        IdentityHashMap<CharSequence, StaticLayout> cachedCellLayouts = new IdentityHashMap<>();
        if (unchanged) {
            for (int row = 0; row < layouts.length; row++) {
                for (int column = 0; column < layouts[row].length; column++) {
                    // Duplicate text objects map to one layout; that is harmless because any
                    // layout of that text at that width is equal.
                    cachedCellLayouts.put(layouts[row][column].getText(), layouts[row][column]);
                }
            }
        } else if (paint instanceof TextPaint) {
            // The paint is copied only when paint properties changed; otherwise the copy still
            // matches the compared values.
            textPaint.set((TextPaint) paint);
        } else {
            textPaint.set(paint);
        }
        this.rtl = rtl;
        rowCount = model.getRowCount();
        columnCount = model.getColumnCount();

        measureColumns(model, available);

        // The whole table, not an individual cell, owns text direction.
        TextDirectionHeuristic heuristic = rtl
                ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
        layouts = new StaticLayout[rowCount][columnCount];
        rowTops = new float[rowCount + 1];
        float top = 0.0f;
        for (int row = 0; row < rowCount; row++) {
            rowTops[row] = top;
            float rowHeight = 0.0f;
            for (int column = 0; column < columnCount; column++) {
                CharSequence text = model.getCell(row, column);
                StaticLayout layout = cachedCellLayouts.get(text);
                // A reused layout is rebuilt if its column's text width changed, such as after a
                // column resize.
                if (layout == null || layout.getWidth() != textWidths[column]) {
                    layout = buildCellLayout(text, textWidths[column], heuristic);
                }
                layouts[row][column] = layout;
                rowHeight = Math.max(rowHeight, layout.getHeight());
            }
            // Rounded up per row so row edges land on whole pixels; rowHeight 37.4 with 16 padding
            // gives 54.
            top += (float) Math.ceil(rowHeight + paddingVertical * 2.0f);
        }
        // The last edge closes the final row, giving the table height.
        rowTops[rowCount] = top;

        measuredModel = model;
        measuredVersion = model.getVersion();
        measuredAvailableWidth = available;
        measuredTextSize = paint.getTextSize();
        measuredTypeface = paint.getTypeface();
        measuredLetterSpacing = paint.getLetterSpacing();
        measuredRtl = rtl;
    }

    /** Drop cached results derived from the model. */
    public void invalidate() {
        // Only the model keys are cleared; paint keys stay, so the next measure can still reuse
        // layouts by text identity.
        measuredVersion = -1;
        measuredModel = null;
    }

    /** Total width, in pixels, of all columns. */
    public float getWidth() {
        return columnStarts[columnCount];
    }

    public float getHeight() {
        return rowTops[rowCount];
    }

    public float getColumnLeft(int column) {
        // columnStarts run in logical order; in RTL, column 0 is drawn rightmost, mirrored against
        // the total width.
        return rtl
                ? getWidth() - columnStarts[column] - columnWidths[column]
                : columnStarts[column];
    }

    public float getColumnWidth(int column) {
        return columnWidths[column];
    }

    public float getColumnStart(int column) {
        return columnStarts[column];
    }

    public float getRowTop(int row) {
        return rowTops[row];
    }

    public int getCellTextWidth(int column) {
        return textWidths[column];
    }

    public Layout getCellLayout(int row, int column) {
        return layouts[row][column];
    }

    /** Sets {@code out} to the grid-local bounds of a cell, including its padding. */
    public void getCellRect(int row, int column, RectF out) {
        float left = getColumnLeft(column);
        out.set(left, rowTops[row], left + columnWidths[column], rowTops[row + 1]);
    }

    /**
     * Finds the cell under a local point and stores its row and column in {@code out}.
     * Returns {@code false} when the point lies outside the grid.
     */
    public boolean hitTest(float x, float y, int[] out) {
        // A zero-width grid has no column to hit.
        if (rowCount == 0 || columnCount == 0 || getWidth() <= 0.0f) return false;
        if (x < 0.0f || y < 0.0f || x >= getWidth() || y >= getHeight()) {
            return false;
        }
        // Mirrors x back into logical order so the columnStarts search works in both directions.
        float visualX = rtl ? getWidth() - x : x;
        // Defaults to the last column and row as a fallback if rounding leaves x or y past the
        // final edge.
        int column = columnCount - 1;
        for (int index = 0; index < columnCount; index++) {
            if (visualX < columnStarts[index + 1]) {
                column = index;
                break;
            }
        }
        int row = rowCount - 1;
        for (int index = 0; index < rowCount; index++) {
            if (y < rowTops[index + 1]) {
                row = index;
                break;
            }
        }
        out[0] = row;
        out[1] = column;
        return true;
    }

    public float getDensity() {
        return density;
    }

    public float getCellPaddingHorizontal() {
        return paddingHorizontal;
    }

    public float getCellPaddingVertical() {
        return paddingVertical;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    private void measureColumns(TableModel model, int width) {
        float minimum = TableConstants.MIN_COLUMN_WIDTH_DP * density;
        // Without a known width, each column gets the fallback width, so auto columns come to 96
        // dp each before the minimum.
        float available = width > 0
                ? width
                : columnCount * TableConstants.FALLBACK_COLUMN_WIDTH_DP * density;
        float reserved = 0.0f;
        int auto = 0;
        for (int column = 0; column < columnCount; column++) {
            int dp = model.getColumnWidth(column);
            if (dp > 0) {
                reserved += dpToPx(dp);
            } else {
                auto++;
            }
        }
        // Columns without an explicit width share the remaining space equally, but never go below the minimum.
        float automatic = auto == 0 ? 0.0f : (float) Math.floor(Math.max(
                minimum, (available - reserved) / auto));

        columnWidths = new float[columnCount];
        columnStarts = new float[columnCount + 1];
        textWidths = new int[columnCount];
        float left = 0.0f;
        for (int column = 0; column < columnCount; column++) {
            int manual = model.getColumnWidth(column);
            columnWidths[column] = manual > 0 ? dpToPx(manual) : automatic;
            columnStarts[column] = left;
            // Cell text width excludes both horizontal paddings but is at least 1, since
            // StaticLayout needs a positive width.
            textWidths[column] = Math.max(1, (int) (columnWidths[column] - paddingHorizontal * 2.0f));
            left += columnWidths[column];
        }
        columnStarts[columnCount] = left;
    }

    public void drawCells(
            Canvas canvas, int textColor, int activeRow, int activeColumn) {
        // All cell layouts share textPaint, so the color set here applies to every cell.
        textPaint.setColor(textColor);
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // The active cell is skipped, so it is not drawn here.
                if (row == activeRow && column == activeColumn) continue;
                Layout layout = layouts[row][column];
                // Empty cells are skipped because their layout draws nothing.
                if (layout.getText().length() == 0) continue;
                // Save and restore keep each cell's translation from adding to the next.
                int save = canvas.save();
                canvas.translate(getColumnLeft(column) + paddingHorizontal,
                        rowTops[row] + paddingVertical);
                layout.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
    }

    /** Converts dp to whole pixels; non-positive values yield zero. */
    private float dpToPx(int dp) {
        // Rounded to whole pixels so explicit column edges line up; 100 dp at density 2.625 gives
        // 263 px.
        return dp <= 0 ? 0.0f : Math.round(dp * density);
    }

    private StaticLayout buildCellLayout(
            CharSequence text, int width, TextDirectionHeuristic heuristic) {
        int length = text.length();
        // No padding, 1.0 multiplier and simple breaking keep row heights fixed by the text size
        // alone.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, length, textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(heuristic)
                .setIncludePad(false)
                .setLineSpacing(0.0f, 1.0f)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only available from API 28; turning it off keeps fallback fonts from making lines
            // taller.
            builder.setUseLineSpacingFromFallbacks(false);
        }
        return builder.build();
    }
}
