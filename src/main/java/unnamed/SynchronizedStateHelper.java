/*
 * Updates an AggregateState under that state's own monitor: the collected set is stored only once,
 * and remaining is decremented atomically.
 */
package unnamed;

import java.util.Set;

public final class SynchronizedStateHelper extends StateHelper {
    @Override
    public final void setIfUnset(AggregateState fdc, Set collected) {
        synchronized (fdc) {
            // A later call never replaces a set that is already stored.
            if (fdc.collected == null) {
                fdc.collected = collected;
            }
        }
    }

    @Override
    public final int decrementAndGet(AggregateState fdc) {
        synchronized (fdc) {
            return --fdc.remaining;
        }
    }
}
