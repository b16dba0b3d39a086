package com.valrarix.richeditor2.table;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;

import java.util.Arrays;

/**
 * {@link TableModel} placed in the text as one replacement span.
 *
 * The table occupies one line whose height is the height of the table plus {@link #topInset}.
 * When it is wider than the available width, it scrolls horizontally ({@link #scrollX}).
 * The span carries the model and the geometry; touch handling is done elsewhere.
 */
public final class TableSpan extends ReplacementSpan {
    /** The space above the table, in px. */
    private final int topInset;
    /** The rounding of the table frame corners, also used for the clip. */
    private final float cornerRadius;
    /** The outline of the active cell. */
    private final float activeOutlineWidth;
    /** The thin table frame outline. */
    private final float lineWidth;
    /** The width of the edge shadow shown on a scrollable side, in px. */
    private final float edgeShadowWidth;
    private final TableModel model;
    private final TableGrid grid = new TableGrid();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint edgeShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The gradients are cached by width and color and rebuilt on change. */
    private float shadowShaderWidth = -1;
    private int shadowShaderColor;
    private LinearGradient leftShadow;
    private LinearGradient rightShadow;
    /** Set and removed at once over the table's range so that the text redraws it. */
    private final RedrawMarker redrawMarker = new RedrawMarker();

    private int availableWidth;
    private boolean rtl;
    private int accentColor;
    /** When set, used instead of the paint passed in for measuring and colors. */
    private Paint basePaint;

    private int scrollX;
    /** The active cell, or -1. */
    private int activeRow = -1;
    private int activeColumn = -1;

    {
        linePaint.setStyle(Paint.Style.STROKE);
        // At least one px wide, so the frame stays visible at low density.
        linePaint.setStrokeWidth(lineWidth =
            Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density)));
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeWidth(activeOutlineWidth =
            2 * Resources.getSystem().getDisplayMetrics().density);
        // All sizes are in px from the system display density, not the density of the view's
        // resources.
        topInset = Math.round(16 * Resources.getSystem().getDisplayMetrics().density);
        cornerRadius = 8 * Resources.getSystem().getDisplayMetrics().density;
        edgeShadowWidth = 12 * Resources.getSystem().getDisplayMetrics().density;
    }

    public TableSpan(TableModel model) {
        this.model = model;
    }

    ///////////////////////////////////////////////////////////////////////////

    /** The tables in {@code [start, end)}, ordered by their position in the text. */
    public static TableSpan[] getTables(Spanned spanned, int start, int end) {
        // getSpans gives no order guarantee, so the spans are sorted by start to give text order.
        TableSpan[] spans = spanned.getSpans(start, end, TableSpan.class);
        if (spans.length > 1) {
            Arrays.sort(spans, (first, second) ->
                Integer.compare(spanned.getSpanStart(first), spanned.getSpanStart(second)));
        }
        return spans;
    }

    public static boolean hasTables(Spanned spanned) {
        return spanned != null && spanned.length() > 0
            && spanned.getSpans(0, spanned.length(), TableSpan.class).length > 0;
    }

    public static void invalidateDrawing(Spannable spannable, TableSpan span) {
        if (spannable == null) return;
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        if (start >= 0 && end > start) {
            // Setting and then removing an UpdateAppearance span over the range makes the text
            // redraw it without a new layout.
            spannable.setSpan(span.redrawMarker, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.removeSpan(span.redrawMarker);
        }
    }

    /** Re-applies the span with its own flags so the layout measures it again. */
    public static void reflow(Spannable spannable, TableSpan span) {
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        // Setting the span again with its own flags makes the layout measure it again through
        // getSize.
        if (start >= 0 && end >= start) {
            spannable.setSpan(span, start, end, spannable.getSpanFlags(span));
        }
    }

    public static void updateEnvironment(Spannable spannable, int availableWidth, boolean rtl,
                                         int accentColor, Paint basePaint) {
        if (spannable == null) return;
        for (TableSpan span : spannable.getSpans(0, spannable.length(), TableSpan.class)) {
            if (span.setEnvironment(availableWidth, rtl, accentColor, basePaint)) {
                reflow(spannable, span);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    private Paint paintFor(Paint paint) {
        return basePaint != null ? basePaint : paint;
    }

    private void clampScroll() {
        scrollX = Math.max(0, Math.min(scrollX, getMaxScrollX()));
    }

    /** The grid's x relative to the visible part of the table. */
    private float contentOffsetX() {
        // In LTR the grid moves left by scrollX. In RTL the grid's right edge is aligned to the
        // visible right edge at scroll 0, and scrolling moves it to the right. For example,
        // visible 300, grid 500, scroll 50 gives an offset of -150.
        return rtl ? getVisibleWidth() - grid.getWidth() + scrollX : -scrollX;
    }

    private void drawActiveCell(Canvas canvas) {
        if (activeRow < 0 || activeColumn < 0 || activeRow >= grid.getRowCount()
            || activeColumn >= grid.getColumnCount()) return;
        grid.getCellRect(activeRow, activeColumn, rect);
        float inset = activeOutlineWidth / 2;
        rect.inset(inset, inset);
        canvas.drawRect(rect, activePaint);
    }

    /**
     * The scroll mark on the edges: a thin gradient that suggests there is more, colored by
     * the text.
     */
    private void drawEdgeShadows(Canvas canvas, float width, float height, int textColor,
                                 boolean showLeft, boolean showRight) {
        // The shadow is capped at a quarter of the visible width, so two shadows never cover more
        // than half of it.
        float shadowWidth = Math.min(edgeShadowWidth, width / 4);
        int alpha = 0x30;
        // The start color is the text color at alpha 0x30 and fades to fully transparent. The
        // cache key is the full start color, so a change in alpha or RGB rebuilds both gradients.
        int start = (textColor & 0x00ffffff) | (alpha << 24);
        int end = textColor & 0x00ffffff;

        // Cached only on width and color, although shadowWidth also depends on edgeShadowWidth,
        // which is fixed.
        if (shadowShaderWidth != width || shadowShaderColor != start) {
            shadowShaderWidth = width;
            shadowShaderColor = start;
            leftShadow = new LinearGradient(0, 0, shadowWidth, 0, start, end, Shader.TileMode.CLAMP);
            rightShadow = new LinearGradient(width - shadowWidth, 0, width, 0, end, start, Shader.TileMode.CLAMP);
        }

        if (showLeft) {
            edgeShadowPaint.setShader(leftShadow);
            canvas.drawRect(0, 0, shadowWidth, height, edgeShadowPaint);
        }
        if (showRight) {
            edgeShadowPaint.setShader(rightShadow);
            canvas.drawRect(width - shadowWidth, 0, width, height, edgeShadowPaint);
        }
    }

    private void drawInnerLines(Canvas canvas) {
        float w = grid.getWidth(), h = grid.getHeight();
        for (int c = 0; c < grid.getColumnCount(); c++) {
            float x = grid.getColumnLeft(c);
            // Skips the line at x≈0 because the frame already draws the left edge. It assumes the
            // grid's columns are laid out from 0.
            if (x > .5f) canvas.drawLine(x, 0, x, h, linePaint);
        }
        for (int r = 1; r < grid.getRowCount(); r++) {
            float y = grid.getRowTop(r);
            canvas.drawLine(0, y, w, y, linePaint);
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public void clearActiveCell() {
        setActiveCell(-1, -1);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // Measures and clamps again before drawing, because the model or the width may have
        // changed since getSize.
        measure(paint);
        clampScroll();
        float height = grid.getHeight();
        float width = getVisibleWidth();
        float tableTop = y - height;
        int color = paintFor(paint).getColor();
        // The text color's RGB at alpha 0x40 is used for the frame and the inner lines.
        linePaint.setColor(color & 0xffffff | 0x40000000);
        activePaint.setColor(accentColor);

        int save = canvas.save();
        canvas.translate(x, tableTop);
        rect.set(0, 0, width, height);
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        float offset = contentOffsetX();
        int contentSave = canvas.save();
        canvas.translate(offset, 0);
        grid.drawCells(canvas, color, activeRow, activeColumn);
        drawInnerLines(canvas);
        drawActiveCell(canvas);
        canvas.restoreToCount(contentSave);

        // The 0.5 px tolerance stops rounding from showing a shadow on an edge that is already
        // fully in view.
        boolean showLeft = offset < -.5f;
        boolean showRight = grid.getWidth() + offset > .5f + width;
        if (showLeft || showRight) {
            drawEdgeShadows(canvas, width, height, color, showLeft, showRight);
        }
        canvas.restoreToCount(save);

        // The frame is drawn outside the clip so its stroke is not cut off.
        float half = lineWidth / 2;
        // Inset by half the stroke, so the whole line falls inside the table bounds.
        rect.set(x + half, tableTop + half, x + width - half, tableTop + height - half);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, linePaint);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public int getActiveRow() {
        return activeRow;
    }

    /** The cell's rectangle relative to the visible part of the table. */
    public void getCellRect(int row, int column, RectF out) {
        grid.getCellRect(row, column, out);
        out.offset(contentOffsetX(), 0);
    }

    public TableGrid getGrid() {
        return grid;
    }

    public int getHeight() {
        return (int) Math.ceil(grid.getHeight());
    }

    public int getMaxScrollX() {
        return Math.max(0, (int) Math.ceil(grid.getWidth()) - getVisibleWidth());
    }

    public TableModel getModel() {
        return model;
    }

    public int getScrollX() {
        return scrollX;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        measure(paint);
        clampScroll();
        if (fm != null) {
            // The ascent covers the table plus the top inset, and the descent is 0, so the table
            // sits on the baseline and fills the line above it.
            fm.top = fm.ascent = -(getHeight() + topInset);
            fm.descent = 0;
            fm.bottom = 0;
        }
        return getVisibleWidth();
    }

    public int getTopInset() {
        return topInset;
    }

    public int getVisibleWidth() {
        int width = (int) Math.ceil(grid.getWidth());
        // An availableWidth of 0 or less means unbounded, and the full grid width is shown.
        return availableWidth > 0 ? Math.min(width, availableWidth) : width;
    }

    /** Finds the cell at the given point of the visible part; fills {@code cell} on success. */
    public boolean hitTest(float x, float y, int[] cell) {
        // The negated comparisons also reject NaN.
        if (!(x < 0) && !(x >= getVisibleWidth())) {
            return grid.hitTest(x - contentOffsetX(), y, cell);
        }
        return false;
    }

    public boolean isRtl() {
        return rtl;
    }

    public void measure(Paint paint) {
        grid.measure(model, paintFor(paint), availableWidth, rtl);
    }

    public void notifyModelChanged() {
        grid.invalidate();
        clampScroll();
    }

    /** Scrolls just enough to show the whole column. Returns whether the scroll changed. */
    public boolean scrollToColumn(int column) {
        int maxScrollX = getMaxScrollX();
        if (maxScrollX <= 0 || column < 0 || column >= grid.getColumnCount()) return false;
        float columnWidth = grid.getColumnWidth(column);
        float columnStart = grid.getColumnStart(column);
        int visibleWidth = getVisibleWidth();
        int target = scrollX;
        if (columnStart < target) {
            // A column that is cut off on the start side is aligned to the visible start. One that
            // is cut off on the end side is scrolled so its end meets the visible end.
            target = (int) Math.floor(columnStart);
        } else {
            float columnEnd = columnStart + columnWidth;
            if (columnEnd > target + visibleWidth) {
                target = (int) Math.ceil(columnEnd - visibleWidth);
            }
        }
        int clamped = Math.max(0, Math.min(target, maxScrollX));
        if (clamped == scrollX) return false;
        scrollX = clamped;
        return true;
    }

    public void setActiveCell(int activeRow, int activeColumn) {
        this.activeRow = activeRow;
        this.activeColumn = activeColumn;
    }

    /** Returns true when the change needs a new layout (the accent color alone does not). */
    public boolean setEnvironment(int availableWidth, boolean rtl, int accentColor, Paint basePaint) {
        // The accent color is left out of the comparison because it only affects drawing.
        boolean changed = this.availableWidth != availableWidth || this.rtl != rtl
            || this.basePaint != basePaint;
        this.availableWidth = availableWidth;
        this.rtl = rtl;
        this.accentColor = accentColor;
        this.basePaint = basePaint;
        return changed;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
        clampScroll();
    }

    ///////////////////////////////////////////////////////////////////////////

    public static final class RedrawMarker extends CharacterStyle implements UpdateAppearance {
        private RedrawMarker() { }

        @Override
        public void updateDrawState(TextPaint textPaint) { }
    }
}
