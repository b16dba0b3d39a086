/*
 * Runnable that performs one of two OnboardingActivity steps on the activity it was built with,
 * chosen by phase: phase 0 runs the page enter animation, and any other value continues and
 * finishes onboarding.
 */
package unnamed;

import com.valrarix.notepad.onboarding.OnboardingActivity;

public final class OnboardingTask implements Runnable {

    public final int phase;
    public final OnboardingActivity activity;

    public OnboardingTask(final OnboardingActivity activity, final int phase) {
        this.phase = phase;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int currentPhase = this.phase;
        final OnboardingActivity activity = this.activity;
        switch (currentPhase) {
            case 0:
                OnboardingActivity.runEnterAnimationForPage(activity);
                return;
            default:
                OnboardingActivity.runContinueFinishOnboarding(activity);
                return;
        }
    }
}
