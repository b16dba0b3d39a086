/*
 * Runnable that passes its SDK object to one of seven static routines, chosen by action. Actions 0
 * to 5 each map to their own routine, and every other value falls through to the last one. Each
 * call returns at once, so exactly one routine runs per run.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {
    public final int action;
    public final com.applovin.impl.sdk.l target;

    public DispatchRunnable3(int i, com.applovin.impl.sdk.l sdk) {
        this.action = i;
        this.target = sdk;
    }

    @Override
    public final void run() {
        int i = this.action;
        com.applovin.impl.sdk.l sdk = this.target;
        switch (i) {
            case 0:
                com.applovin.impl.sdk.l.k(sdk);
                return;
            case 1:
                com.applovin.impl.sdk.l.l(sdk);
                return;
            case 2:
                com.applovin.impl.sdk.l.i(sdk);
                return;
            case 3:
                com.applovin.impl.sdk.l.j(sdk);
                return;
            case 4:
                com.applovin.impl.o2.c(sdk);
                return;
            case 5:
                com.applovin.impl.t8.g(sdk);
                return;
            // Any action outside 0 to 5, including negative values, runs this routine.
            default:
                com.applovin.impl.t8.f(sdk);
                return;
        }
    }
}
