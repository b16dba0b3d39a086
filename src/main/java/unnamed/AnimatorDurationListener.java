/*
 * Copies each new system animator duration scale into the durationScale of owner's target, which
 * must be an AnimatorSettings or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorDurationListener implements ValueAnimator.DurationScaleChangeListener {
    public final Bounds owner;

    public AnimatorDurationListener(Bounds owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(float newDurationScale) {
        ((AnimatorSettings) this.owner.target).durationScale = newDurationScale;
    }
}
