/*
 * AnimatorUpdateListener with two behaviours chosen by field and applied to one view on each
 * animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.valrarix.notepad.onboarding.OnboardingActivity;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int field;
    public final View view;

    public ViewAnimationListener(int field, View view) {
        this.field = field;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int field = this.field;
        View view = this.view;
        switch (field) {
            case 0:
                // Slides the view from -30 px to 0: fraction 0 gives -30, 0.5 gives -15, and 1
                // gives 0.
                view.setTranslationX(((1.0f - valueAnimator.getAnimatedFraction()) * -30.0f));
                break;
            // Any other field value hands the view and the animator to OnboardingActivity.n.
            default:
                OnboardingActivity.n(view, valueAnimator);
                break;
        }
    }
}
