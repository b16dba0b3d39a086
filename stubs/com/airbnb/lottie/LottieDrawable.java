// Stand-in for com.airbnb.lottie.LottieDrawable (Lottie): a Drawable the size of its composition that
// draws a plain one-colour placeholder in place of the animation (no renderer here); play/pause state
// and repeat count are kept.
package com.airbnb.lottie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class LottieDrawable extends Drawable {
    private final Paint paint = new Paint();
    private LottieComposition composition;

    public LottieDrawable() {
        paint.setColor(0x33808080);
    }

    public boolean setComposition(LottieComposition composition) {
        if (this.composition == composition) return false;
        this.composition = composition;
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        invalidateSelf();
        return true;
    }

    public void playAnimation() {
        // Only requests a redraw; no frames advance in this stub.
        invalidateSelf();
    }

    /**
     * Does nothing here, like setRepeatCount below; Lottie's cancelAnimation stops the animator
     * and setRepeatCount sets how often it replays.
     */
    public void cancelAnimation() {
    }

    public void setRepeatCount(int count) {
    }

    @Override
    public int getIntrinsicWidth() {
        return composition == null ? -1 : composition.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return composition == null ? -1 : composition.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (composition == null) return;
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
