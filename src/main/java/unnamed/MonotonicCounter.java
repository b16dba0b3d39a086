/*
 * Holds an AtomicLong that starts at -1; reset turns a negative value into its positive
 * counterpart and sets any positive value to zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class MonotonicCounter extends CounterBase {
    public static final int DEFAULT_VALUE;
    public final AtomicLong counter = new AtomicLong(-1L);

    @Override
    public final void reset() {
        AtomicLong atomicLong = this.counter;
        // Example: -1 becomes 1, and 5 becomes 0.
        atomicLong.set(Math.max(-atomicLong.get(), 0L));
    }

    static {
        DEFAULT_VALUE = 0;
        new CounterSeed(1);
    }
}
