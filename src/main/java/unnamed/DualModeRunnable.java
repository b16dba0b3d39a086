/*
 * Runnable with two behaviors chosen by mode. Mode 0 runs doWork for an async sink and sends any
 * exception to the sink's error handler instead of throwing it. Any other mode runs doCleanup
 * inside an attached call scope. Subclasses supply both bodies.
 */
package unnamed;

import java.io.IOException;

public abstract class DualModeRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public DualModeRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                AsyncSink asyncSink = (AsyncSink) obj;
                try {
                    // A missing sink becomes an IOException, so it reaches the error handler by
                    // the same path as failures from doWork.
                    if (asyncSink.sink == null) {
                        throw new IOException("Unable to perform write due to unavailable sink.");
                    }
                    doWork();
                } catch (Exception e) {
                    asyncSink.errorHandler.onException(e);
                }
                break;
            default:
                CallScope scope = (CallScope) obj;
                CallScope previous = scope.attach();
                try {
                    doCleanup();
                } finally {
                    // Runs in finally, so the previous scope is restored even when doCleanup
                    // throws.
                    scope.detach(previous);
                }
                break;
        }
    }

    public abstract void doWork();

    public abstract void doCleanup();
}
