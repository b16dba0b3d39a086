/*
 * Runnable that performs one of two actions on a SwitchTarget, chosen by the case id given at
 * construction: 0 calls applyState(false), and any other value calls reset.
 */
package unnamed;

public final class SwitchRunnable implements Runnable {
    public final int caseId;
    public final SwitchTarget target;

    public SwitchRunnable(SwitchTarget switchTarget, int i) {
        this.caseId = i;
        this.target = switchTarget;
    }

    @Override
    public final void run() {
        int i = this.caseId;
        SwitchTarget switchTarget = this.target;
        switch (i) {
            case 0:
                switchTarget.applyState(false);
                return;
            default:
                switchTarget.reset();
                return;
        }
    }
}
