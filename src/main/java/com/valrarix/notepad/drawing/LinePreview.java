/*
 * A View that paints one horizontal, round-capped line centred vertically across its width, using
 * a single Paint. The setters change that paint, and only the update methods also call invalidate
 * so the view redraws.
 */
package com.valrarix.notepad.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Shows the current brush: a short line in its colour and width. */
public class LinePreview extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePreview(Context context) {
        this(context, null);
    }

    public LinePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4f);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        // Widths below 1 are raised to 1; for example 0.3 is drawn as 1.
        paint.setStrokeWidth(Math.max(1f, width));
    }

    public void drawLine() {
        // Only asks for a redraw; onDraw reads the current paint at that time.
        invalidate();
    }

    public void updateColor(int color) {
        setColor(color);
        drawLine();
    }

    public void updateWidth(float width) {
        setStrokeWidth(width);
        drawLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the round caps inside the view. For example, width 10
        // and left padding 4 give an inset of 9, so the line runs from x 9 to getWidth() minus 9;
        // the same left-based inset is used at both ends.
        float inset = paint.getStrokeWidth() / 2f + getPaddingLeft();
        float y = getHeight() / 2f;
        canvas.drawLine(inset, y, getWidth() - inset, y, paint);
    }
}
