// Stand-in for com.raed.rasmview.RasmView (RasmView, an AAR): a view that shows the drawing fitted inside
// it and draws a stroke along each touch with the context's brush, colour and size.
package com.raed.rasmview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RasmView extends View {
    private final RasmContext rasmContext = new RasmContext();
    private final Matrix toView = new Matrix();
    private final Matrix toDrawing = new Matrix();
    private Path stroke;
    private float lastX;
    private float lastY;

    public RasmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RasmContext getRasmContext() {
        return rasmContext;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!rasmContext.getHasRasm() && w > 0 && h > 0) rasmContext.setRasm(w, h);
    }

    private void updateMatrices() {
        RectF src = new RectF(0, 0, rasmContext.getRasmWidth(), rasmContext.getRasmHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        toView.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        toView.invert(toDrawing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rasmContext.getHasRasm()) return;
        updateMatrices();
        canvas.save();
        canvas.concat(toView);
        canvas.clipRect(0, 0, rasmContext.getRasmWidth(), rasmContext.getRasmHeight());
        canvas.drawColor(rasmContext.getBackgroundColor());
        canvas.drawBitmap(rasmContext.getDrawingBitmap(), 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rasmContext.getHasRasm() || !isEnabled()) return false;
        updateMatrices();
        float[] p = {event.getX(), event.getY()};
        toDrawing.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(p[0], p[1]);
                stroke.lineTo(p[0] + 0.01f, p[1]);
                lastX = p[0];
                lastY = p[1];
                rasmContext.getState().beforeChange();
                rasmContext.drawStroke(stroke);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroke == null) return false;
                Path segment = new Path();
                segment.moveTo(lastX, lastY);
                segment.lineTo(p[0], p[1]);
                stroke.lineTo(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                rasmContext.drawStroke(segment);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke == null) return false;
                stroke = null;
                rasmContext.getState().afterChange();
                performClick();
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
