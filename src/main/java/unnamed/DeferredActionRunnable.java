/*
 * Runnable that calls one of three static methods on com.applovin.impl.f1 with the stored target,
 * chosen by action: 0 calls i, 1 calls d, and any other value calls e.
 */
package unnamed;

public final class DeferredActionRunnable implements Runnable
{
    public final int action;
    public final com.applovin.impl.f1 target;

    public DeferredActionRunnable(final com.applovin.impl.f1 f1, final int n) {
        this.action = n;
        this.target = f1;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                com.applovin.impl.f1.e(this.target);
                return;
            }
            case 1: {
                com.applovin.impl.f1.d(this.target);
                return;
            }
            case 0: {
                com.applovin.impl.f1.i(this.target);
                return;
            }
        }
    }
}
