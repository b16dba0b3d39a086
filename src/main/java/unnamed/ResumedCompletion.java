/*
 * An exceptional completion carrying a volatile int that RESUMED_UPDATER changes atomically. The
 * updater binds the field by its exact name, so renaming the field breaks class initialization.
 */
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumedCompletion extends CompletedExceptionally {
    public final static AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumedCompletion.class, "_resumed$volatile");
    private volatile int _resumed$volatile;

    public ResumedCompletion(Throwable throwable, boolean z) {
        super(throwable, z);
    }
}
