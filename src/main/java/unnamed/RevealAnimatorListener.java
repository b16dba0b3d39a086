/*
 * Animator listener whose mode selects behavior: mode 0 forwards start and end to the host's
 * reveal callbacks, while any other mode leaves the start to the no-op superclass and, at the end,
 * sets the reveal radius to Float.MAX_VALUE.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final RevealHost host;

    public RevealAnimatorListener(RevealHost host, int i) {
        super();
        this.mode = i;
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        RevealHost host = this.host;
        switch (mode) {
            case 0:
                host.onRevealAnimationEnd();
                return;
            default:
                RevealState revealInfo = host.getRevealInfo();
                // The changed info is handed back through setRevealInfo so the host sees it.
                revealInfo.radius = Float.MAX_VALUE;
                host.setRevealInfo(revealInfo);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.host.onRevealAnimationStart();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
