// Stand-in for com.raed.rasmview.RasmContext (RasmView): the drawing (a bitmap), the brush and colour
// strokes are drawn with, the background colour, and the history (state).
package com.raed.rasmview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.raed.rasmview.brushtool.model.BrushConfig;
import com.raed.rasmview.state.RasmState;

public class RasmContext {
    private Bitmap drawing;
    private final RasmState state = new RasmState(this);
    private BrushConfig brushConfig = new BrushConfig();
    private int brushColor = 0xff2187bb;
    private int backgroundColor = Color.WHITE;

    RasmContext() {
    }

    public boolean getHasRasm() {
        return drawing != null;
    }

    public int getRasmWidth() {
        return drawing.getWidth();
    }

    public int getRasmHeight() {
        return drawing.getHeight();
    }

    public RasmState getState() {
        return state;
    }

    public BrushConfig getBrushConfig() {
        return brushConfig;
    }

    public void setBrushConfig(BrushConfig brushConfig) {
        this.brushConfig = brushConfig;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setRasm(int drawingWidth, int drawingHeight) {
        setRasm(Bitmap.createBitmap(drawingWidth, drawingHeight, Bitmap.Config.ARGB_8888));
    }

    /** Starts drawing on (a mutable copy of) the given bitmap; the history starts empty. */
    public void setRasm(Bitmap rasm) {
        drawing = rasm.isMutable() && rasm.getConfig() == Bitmap.Config.ARGB_8888 ? rasm : rasm.copy(Bitmap.Config.ARGB_8888, true);
        state.reset();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The drawing over its background colour. */
    public Bitmap exportRasm() {
        Bitmap out = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(backgroundColor);
        c.drawBitmap(drawing, 0, 0, null);
        return out;
    }

    public Bitmap getDrawingBitmap() {
        return drawing;
    }

    /** The stroke width in drawing pixels for the current brush. */
    float strokeWidth() {
        return Math.max(1f, brushConfig.getSize() * Math.min(drawing.getWidth(), drawing.getHeight()) / 4f);
    }

    void drawStroke(Path path) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth());
        paint.setStrokeCap(brushConfig.isRoundTip() ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (brushConfig.isEraser()) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(brushColor);
        }
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, brushConfig.getOpacity()))));
        new Canvas(drawing).drawPath(path, paint);
    }
}
