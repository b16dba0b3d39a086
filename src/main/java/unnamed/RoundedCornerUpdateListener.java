/*
 * Drives the corner shape of a ClippableRoundedCornerLayout during a ValueAnimator run. On each
 * frame it blends each of eight corner values between the single cornerRadius and the matching
 * startCorners entry, using the animated fraction. It then passes the fixed bounds and the eight
 * results to the layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class RoundedCornerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Kept by reference and read on every frame, so edits to this Rect between frames show up in
     * later updates.
     */
    public final Rect bounds;
    public final float cornerRadius;
    public final CornerOwner owner;
    /**
     * Must hold at least eight entries, indexes 0 to 7, one per interpolated value.
     */
    public final float[] startCorners;

    public RoundedCornerUpdateListener(CornerOwner owner, float cornerRadius, float[] startCorners, Rect bounds) {
        this.owner = owner;
        this.cornerRadius = cornerRadius;
        this.startCorners = startCorners;
        this.bounds = bounds;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float t = valueAnimator.getAnimatedFraction();
        float[] corners = this.startCorners;
        float first = corners[0];
        float radius = this.cornerRadius;
        // Every entry uses the same radius and fraction t, so all eight values move in step during
        // one frame.
        float[] current = {FloatInterpolation.lerp(radius, first, t), FloatInterpolation.lerp(radius, corners[1], t), FloatInterpolation.lerp(radius, corners[2], t), FloatInterpolation.lerp(radius, corners[3], t), FloatInterpolation.lerp(radius, corners[4], t), FloatInterpolation.lerp(radius, corners[5], t), FloatInterpolation.lerp(radius, corners[6], t), FloatInterpolation.lerp(radius, corners[7], t)};
        ClippableRoundedCornerLayout clippableRoundedCornerLayout = ((ClippableOwner) this.owner.target).clippableLayout;
        // getClass() here only forces a NullPointerException if the owner's layout is missing.
        clippableRoundedCornerLayout.getClass();
        Rect rect = this.bounds;
        // Argument order is left, top, right, the eight values, then bottom.
        clippableRoundedCornerLayout.a(rect.left, rect.top, rect.right, current, rect.bottom);
    }
}
