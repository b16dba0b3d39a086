/*
 * A translucent quadrilateral marks one recognized text region over an image, and the user can
 * select it by tapping. setData maps four source-image corners into view coordinates with a scale
 * and offset, then rebuilds the shared path and bounding rect; onDraw, hit testing and
 * intersection checks all read that state, so setData must run first. Taps inside the shape toggle
 * the selection, which switches the fill color. intersectsWithRect lets a caller test the region
 * against a selection rectangle by corner containment, edge crossings and a containment fallback.
 */
package com.valrarix.richeditor2.textRecognition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

public class RotatedTextOverlay extends View {
    /**
     * backgroundPath and boundingRect are rebuilt by updatePath and are only valid after setData
     * has run.
     */
    private Paint textPaint, backgroundPaint;
    private Path backgroundPath;
    private RectF boundingRect;
    private String text;
    private float textSize;
    /**
     * Holds the four corners already converted to view coordinates, in drawing order.
     */
    private Point[] cornerPoints;
    private float scale;
    private float leftOffset, topOffset;
    private boolean isSelected;

    public RotatedTextOverlay(Context context) {
        super(context);
        init();
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPath = new Path();
        boundingRect = new RectF();
    }

    // Fits the text into the bounding rect, never going below 8dp
    private void adjustTextSize() {
        float width = boundingRect.width();
        float height = boundingRect.height();
        // Sizing starts from 80% of the rect height; the result is then rescaled by how well that
        // trial size fits. For example, with a 200 by 50 rect, the trial size is 40. If the text
        // measures 100 wide and 45 tall at that size, then min(2, 1.11) * 40 * 0.9 gives about 40.
        float baseSize = height * 0.8f;
        textPaint.setTextSize(baseSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fitSize = Math.min(width / textPaint.measureText(text),
                height / (fontMetrics.descent - fontMetrics.ascent)) * baseSize * 0.9f;
        float minSize = getResources().getDisplayMetrics().density * 8f;
        textPaint.setTextSize(Math.max(fitSize, minSize));
    }

    /**
     * Returns the vertical extent of the points, as the largest y minus the smallest y.
     */
    private float getHeight(Point[] points){
        float out_value=0;
        float minY = Float.MAX_VALUE;
        float maxY = Float.MIN_VALUE;
        for (Point points1 : points) {
            minY=Math.min(minY,points1.y);
            maxY=Math.max(maxY,points1.y);
        }
        out_value=maxY-minY;

        return out_value;
    }

    /**
     * cornerPoints must hold at least four points; only the first four are used, and the caller's
     * array is not modified.
     */
    public void setData(String text, Point[] cornerPoints, float scale, float leftOffset, float topOffset) {
        this.text = text;
        this.scale = scale;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;

        // Scale and offset the corner points
        this.cornerPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            // For example, with scale 2 and offsets (10, 20), the source corner (5, 3) becomes
            // (20, 26); fractions are truncated by the int cast.
            this.cornerPoints[i] = new Point(
                    (int) (cornerPoints[i].x * scale + leftOffset),
                    (int) (cornerPoints[i].y * scale + topOffset)
            );
        }

        // Adjust text size based on the height
        float height = getHeight(this.cornerPoints);
        // A region 40 pixels tall gets a text size of 28.
        textSize = height * 0.7f;
        textPaint.setTextSize(textSize);

        updatePath();
        invalidate();
    }

    private void updatePath() {
        backgroundPath.reset();
        // The path joins the corners in array order, so the points must go around the shape rather
        // than cross it.
        backgroundPath.moveTo(cornerPoints[0].x, cornerPoints[0].y);
        for (int i = 1; i < 4; i++) {
            backgroundPath.lineTo(cornerPoints[i].x, cornerPoints[i].y);
        }
        backgroundPath.close();

        // Update bounding rect
        boundingRect.set(
                Math.min(Math.min(cornerPoints[0].x, cornerPoints[1].x), Math.min(cornerPoints[2].x, cornerPoints[3].x)),
                Math.min(Math.min(cornerPoints[0].y, cornerPoints[1].y), Math.min(cornerPoints[2].y, cornerPoints[3].y)),
                Math.max(Math.max(cornerPoints[0].x, cornerPoints[1].x), Math.max(cornerPoints[2].x, cornerPoints[3].x)),
                Math.max(Math.max(cornerPoints[0].y, cornerPoints[1].y), Math.max(cornerPoints[2].y, cornerPoints[3].y))
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before setData there is nothing to draw.
        if (cornerPoints == null) return;

        // Set background color
        int backgroundColor = isSelected ? 0x880091EA : 0x88FFFFFF;  // Translucent blue for selected, translucent white for default
        backgroundPaint.setColor(backgroundColor);

        // Draw background
        canvas.drawPath(backgroundPath, backgroundPaint);
    }

    public boolean isPointInPath(float x, float y) {
        // A Region needs a clip, and the bounding rect holds the whole path, so clipping to it
        // loses no area; touch coordinates are truncated to whole pixels.
        Region region = new Region();
        Region clip = new Region((int)boundingRect.left, (int)boundingRect.top,
                (int)boundingRect.right, (int)boundingRect.bottom);
        region.setPath(backgroundPath, clip);
        return region.contains((int)x, (int)y);
    }

    public boolean intersectsWithRect(float left, float top, float right, float bottom) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Check if any of the overlay's corners are within the target rect
        for (Point corner : cornerPoints) {
            // Both ranges are inclusive, so a corner lying on the target rect's border counts as a
            // hit.
            if (corner.x >= left && corner.x <= right && corner.y >= top && corner.y <= bottom) {
                return true;
            }
        }

        // Check if any edge of the overlay intersects with the target rect
        for (int i = 0; i < cornerPoints.length; i++) {
            Point start = cornerPoints[i];
            // The modulo closes the shape by pairing the last corner with the first.
            Point end = cornerPoints[(i + 1) % cornerPoints.length];
            if (lineIntersectsRect(start.x, start.y, end.x, end.y, left, top, right, bottom)) {
                return true;
            }
        }

        // With no corner inside and no edge crossing, the target rect may lie wholly inside the overlay
        if (isPointInPath(left, top)) {
            return true;
        }

        return false;
    }

    private boolean lineIntersectsRect(float x1, float y1, float x2, float y2, float left, float top, float right, float bottom) {
        // Check if the line intersects any of the four edges of the rectangle
        return lineIntersectsLine(x1, y1, x2, y2, left, top, right, top) ||    // Top edge
                lineIntersectsLine(x1, y1, x2, y2, right, top, right, bottom) || // Right edge
                lineIntersectsLine(x1, y1, x2, y2, right, bottom, left, bottom) || // Bottom edge
                lineIntersectsLine(x1, y1, x2, y2, left, bottom, left, top);     // Left edge
    }

    private boolean lineIntersectsLine(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // The denominator is the cross product of the two direction vectors.
        float denominator = (x2-x1)*(y4-y3) - (y2-y1)*(x4-x3);
        // Parallel lines never intersect
        if (denominator == 0f) {
            return false;
        }

        // Calculate the parametric positions of the intersection along each segment
        float uA = ((x4-x3)*(y1-y3) - (y4-y3)*(x1-x3)) / denominator;
        // For example, with (0,0)-(2,2) against (0,2)-(2,0), the denominator is -8 and both
        // parameters are 0.5, so the segments cross at their midpoints.
        float uB = ((x2-x1)*(y1-y3) - (y2-y1)*(x1-x3)) / denominator;

        // If uA and uB are between 0 and 1, the lines intersect
        return uA >= 0 && uA <= 1 && uB >= 0 && uB <= 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is handled. Returning true claims the rest of the gesture, while
        // a press outside the shape returns false, so views underneath can take it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPointInPath(event.getX(), event.getY())) {
                isSelected = !isSelected;  // Toggle selection state
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        // This replaces View's own selected state, so the fill color follows this flag.
        isSelected = selected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns the string passed to setData, or null before it has run.
     */
    public String getText() {
        return text;
    }



    // Method to toggle selection state
    public void toggleSelection() {
        // This is the same toggle a tap performs, for callers that change selection in code.
        isSelected = !isSelected;
        invalidate();
    }
}
