package com.valrarix.richeditor2.style.listStyle;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.list.ListMarkers;

/**
 * Leading-margin span for list lines: each nesting level adds LEVEL_INDENT dp, and the marker is
 * drawn in a fixed column before the text.
 */
public abstract class ListMarkerSpan implements ListStyle, LeadingMarginSpan {
    private static final int LEVEL_INDENT = 28; //dp each nesting level is indented by

    private static final int MARKER_CENTER;

    private static final int TEXT_START;
    private static final int LABEL_START;

    private static final int LABEL_GAP;

    private static final int DOT_RADIUS;

    private static final int RING_STROKE;

    private static final float SQUARE_HALF;
    private static Path dotPath;
    private int level;
    private int confirmedMargin = -1;

    static {
        // Distance from the level's x to the text, e.g. at density 2 this is 60 + 48 = 108 px.
        TEXT_START = dp2px(LEVEL_INDENT + 2) + dp2px(LEVEL_INDENT - 4);

        MARKER_CENTER = dp2px(LEVEL_INDENT + 2);
        LABEL_START = dp2px(LEVEL_INDENT - 4);
        LABEL_GAP = dp2px(6);

        DOT_RADIUS = dp2px(3);

        // At least one pixel, since 1dp truncates to 0 px on densities below 1.
        RING_STROKE = Math.max(1, dp2px(1));

        // A float, so an odd pixel size still centres exactly, e.g. 7 px gives 3.5.
        SQUARE_HALF = dp2px(5) / 2f;
    }

    public ListMarkerSpan(int level) {
        this.level = ListItemInfo.clampLevel(level);
        // columnExtra is still 0 here, so confirmMargin() reports no change until the level or
        // columnExtra changes.
        confirmedMargin = getLeadingMargin(true);
    }

    private static DisplayMetrics metrics;

    public static int dp2px(int dp) {
        // Filled lazily because the static block calls this before this class's own field is
        // reached.
        if (metrics == null) metrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Example at density 2, level 1, no extra: 56 + 108 = 164 px.
        return dp2px(level * LEVEL_INDENT) + TEXT_START + columnExtra;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public abstract void drawMarker(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom);

    /**
     * Draws a text label as the marker.
     */
    public static void drawLabel(Canvas canvas, Paint paint, String label, int x, int dir, int baseline) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        // The +1 px keeps the label off the column edge; dir flips the offset for RTL.
        float pos = x + dir * (labelStart(label) + 1);
        // In RTL the label ends at pos instead of starting there
        if (dir < 0) {
            pos -= paint.measureText(label);
        }
        canvas.drawText(label, pos, baseline, paint);

        paint.setStyle(style);
    }

    /**
     * Draws a marker shape centred on the marker centre (see {@link ListMarkers.Shape}).
     * Restores the paint's style after itself.
     */
    public static void drawShape(Canvas canvas, Paint paint, ListMarkers.Shape shape, int x, int dir, int top, int bottom) {
        float cx = markerCenter(x, dir);
        float cy = (top + bottom) / 2f;

        Paint.Style style = paint.getStyle();
        switch (shape) {
            case SQUARE:
                // Filled square
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(cx - SQUARE_HALF, cy - SQUARE_HALF,
                        cx + SQUARE_HALF, cy + SQUARE_HALF, paint);
                break;
            case RING:
                // Stroked ring. The stroke is centred on the radius, so the
                // radius is shrunk by half the stroke to keep the ring's outer
                // edge at the dot's radius.
                float strokeWidth = paint.getStrokeWidth();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(RING_STROKE);
                canvas.drawCircle(cx, cy, DOT_RADIUS - RING_STROKE / 2f, paint);
                paint.setStrokeWidth(strokeWidth);
                break;
            default:
                paint.setStyle(Paint.Style.FILL);
                if (canvas.isHardwareAccelerated()) {
                    // One cached circle path, translated to the marker centre
                    if (dotPath == null) {
                        dotPath = new Path();
                        dotPath.addCircle(0, 0, DOT_RADIUS, Path.Direction.CCW);
                    }
                    // save/restore leaves the canvas transform as it was for the text drawn after.
                    canvas.save();
                    canvas.translate(cx, cy);
                    canvas.drawPath(dotPath, paint);
                    canvas.restore();
                } else {
                    canvas.drawCircle(cx, cy, DOT_RADIUS, paint);
                }
                break;
        }
        paint.setStyle(style);
    }

    /**
     * The start of a label in its column, by how many characters it has: a
     * longer label starts further from the text.
     */
    private static int labelStart(String label) {
        // An empty label gives -1 and falls to the default branch.
        return LABEL_START - switch (label.length() - 1) {
            case 0, 1 -> 0;     // up to two characters
            case 2 -> dp2px(10);     // three characters
            default -> dp2px(20);   // four and more
        };
    }

    /**
     * The x of a marker centre in its level's column.
     */
    public static int markerCenter(int x, int dir) {
        return x + dir * MARKER_CENTER;
    }

    /**
     * How many px a label lacks to fit between its start and the text,
     * keeping LABEL_GAP free before the text.
     *
     * @param labelWidth the measured {@code label} width
     */
    public static int missingSpace(String label, float labelWidth) {
        int free = TEXT_START - labelStart(label);
        // Example at density 2, three-character label: free = 108 - 28 = 80; width 30.2 needs 31 +
        // 12 = 43, so 0 is missing.
        return Math.max(0, (int) Math.ceil(labelWidth) + LABEL_GAP - free);
    }

    /**
     * Stores the current leading margin as confirmed.
     *
     * @return whether the margin changed since the last confirmation.
     */
    public boolean confirmMargin() {
        int margin = getLeadingMargin(true);
        // True when the level or columnExtra changed since the last confirmation.
        boolean confirmed = margin != confirmedMargin;
        confirmedMargin = margin;
        return confirmed;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        Spanned spanned = (Spanned) text;
        // Only the line where this span starts gets a marker; wrapped lines get the margin alone.
        if (spanned.getSpanStart(this) == start) {
            // The marker column moves with the level indent, toward the text in either direction.
            drawMarker(canvas, paint, x + dp2px(level * LEVEL_INDENT) * dir, dir, top, baseline, bottom);
        }
    }

    private int columnExtra; //extra space added to the leading margin

    public void setColumnExtra(int columnExtra) {
        // Changes the margin at once; confirmMargin() then reports it.
        this.columnExtra = columnExtra;
    }

    @Override
    public void setLevel(int level) {
        this.level = ListItemInfo.clampLevel(level);
    }
}
