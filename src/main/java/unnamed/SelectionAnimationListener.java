/*
 * Animator update listener shared by two animations of a TextSelectionOverlayView. Mode 0 forwards
 * each frame to onPulseAnimationUpdate and any other mode to onRevealAnimationUpdate, passing
 * along the overlay and the animator.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.valrarix.richeditor2.textRecognition.TextSelectionOverlayView;

public final class SelectionAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Fixed at construction, and every value other than 0 selects the reveal handler.
     */
    public final int mode;
    public final TextSelectionOverlayView overlay;

    public SelectionAnimationListener(final TextSelectionOverlayView textSelectionOverlayView, final int n) {
        this.mode = n;
        this.overlay = textSelectionOverlayView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        switch (this.mode) {
            default: {
                TextSelectionOverlayView.onRevealAnimationUpdate(this.overlay, valueAnimator);
                return;
            }
            case 0: {
                TextSelectionOverlayView.onPulseAnimationUpdate(this.overlay, valueAnimator);
                return;
            }
        }
    }
}
