/*
 * Interpolator that reports one minus another interpolator's output.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator delegate;

    public InvertedInterpolator(TimeInterpolator delegate) {
        this.delegate = delegate;
    }

    /**
     * True returns the delegate itself; false wraps it.
     */
    public static TimeInterpolator maybeInvert(boolean useDelegate, TimeInterpolator delegate) {
        return useDelegate ? delegate : new InvertedInterpolator(delegate);
    }

    @Override
    public final float getInterpolation(float progress) {
        // A delegate value of 0.25 yields 0.75.
        return 1.0F - this.delegate.getInterpolation(progress);
    }
}
