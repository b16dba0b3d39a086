// Stand-in for com.airbnb.lottie.LottieComposition (Lottie): the size and timing read from an animation's
// JSON ("w", "h", "fr", "ip", "op"); the layers are not rendered here.
package com.airbnb.lottie;

import android.graphics.Rect;

public class LottieComposition {
    private final Rect bounds;
    private final float frameRate;
    private final float startFrame;

    /**
     * endFrame is dropped here, so no duration can be derived; Lottie keeps it.
     */
    LottieComposition(Rect bounds, float frameRate, float startFrame, float endFrame) {
        this.bounds = bounds;
        this.frameRate = frameRate;
        this.startFrame = startFrame;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }
}
