// Stand-in for com.raed.rasmview.brushtool.model.BrushConfig (RasmView, an AAR): a brush's size (0..1 of
// the drawing's shorter side, over 4), opacity, and whether it erases.
package com.raed.rasmview.brushtool.model;

public class BrushConfig {
    private float size = 0.25f;
    private float opacity = 1f;
    private boolean isEraser;
    private boolean roundTip = true;

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isEraser() {
        return isEraser;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }

    public boolean isRoundTip() {
        return roundTip;
    }

    public void setRoundTip(boolean roundTip) {
        this.roundTip = roundTip;
    }
}
