/*
 * Draws an arrow from one stroked path and two lines: a quadratic curve from a start point to a
 * tip, bowed sideways, and two short head strokes fanning back from the tip. setArrow places the
 * arrow and clearArrow hides it. setDrawn sets how much of each part shows, and each of these
 * requests a redraw. onDraw rebuilds the path from these fields on every frame.
 */
package com.valrarix.notepad.v2home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hand-drawn arrow of the empty-home sticker: a curve from the note to the anchor and two head
 * strokes, each drawn up to its own fraction so the arrow can be animated in.
 */
public class StickerArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean hasArrow;
    private float startX, startY, tipX, tipY;
    private boolean rightSide;
    /**
     * Fractions of each part to show. 0 or less hides a part, 1 or more shows it whole, and onDraw
     * clips values above 1. While curveDrawn is 0 or less, the heads are hidden too.
     */
    private float curveDrawn, headOneDrawn, headTwoDrawn;

    public StickerArrowView(Context context) {
        this(context, null);
    }

    public StickerArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp, converted to pixels by the display density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF5F6368);
    }

    public void setArrow(float startX, float startY, float tipX, float tipY, boolean rightSide) {
        this.startX = startX;
        this.startY = startY;
        this.tipX = tipX;
        this.tipY = tipY;
        this.rightSide = rightSide;
        hasArrow = true;
        invalidate();
    }

    public void clearArrow() {
        hasArrow = false;
        invalidate();
    }

    public void setDrawn(float curve, float headOne, float headTwo) {
        curveDrawn = curve;
        headOneDrawn = headOne;
        headTwoDrawn = headTwo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasArrow || curveDrawn <= 0f) {
            return;
        }
        // The control point sits halfway between the ends, pushed right when rightSide is set,
        // otherwise left, by a third of the vertical distance. Start (0,0), tip (0,300) and
        // rightSide give control (100,150).
        float bend = (rightSide ? 1 : -1) * Math.abs(tipY - startY) / 3f;
        float controlX = (startX + tipX) / 2f + bend;
        float controlY = (startY + tipY) / 2f;
        float t = Math.min(1f, curveDrawn);
        // The curve is cut at t, a point on the quadratic Bezier from start through control to tip.
        float endX = (1 - t) * (1 - t) * startX + 2 * (1 - t) * t * controlX + t * t * tipX;
        float endY = (1 - t) * (1 - t) * startY + 2 * (1 - t) * t * controlY + t * t * tipY;
        // The cut piece's control point lies t of the way from start to control, so the partial
        // curve follows the full one exactly. With the example above and t 0.5, it runs from (0,0)
        // through control (50,75) to (50,150).
        float midX = (1 - t) * startX + t * controlX;
        float midY = (1 - t) * startY + t * controlY;
        path.reset();
        path.moveTo(startX, startY);
        path.quadTo(midX, midY, endX, endY);
        canvas.drawPath(path, paint);
        float head = 12 * getResources().getDisplayMetrics().density;
        // The heads take the curve's final direction, from control to tip, turned back 144 degrees
        // each way. Each is 12 dp scaled by its own fraction, and they start at the tip even while
        // the curve is cut short.
        double angle = Math.atan2(tipY - controlY, tipX - controlX);
        drawHead(canvas, angle + Math.PI * 0.8, head * Math.min(1f, headOneDrawn));
        drawHead(canvas, angle - Math.PI * 0.8, head * Math.min(1f, headTwoDrawn));
    }

    private void drawHead(Canvas canvas, double angle, float length) {
        if (length <= 0f) {
            return;
        }
        canvas.drawLine(tipX, tipY, tipX + (float) (Math.cos(angle) * length), tipY + (float) (Math.sin(angle) * length), paint);
    }
}
