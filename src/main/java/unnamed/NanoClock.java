/*
 * Gives the nanoseconds elapsed since class initialization, measured with the monotonic
 * System.nanoTime.
 */
package unnamed;

import kotlin.time.TimeSource;

public abstract class NanoClock implements TimeSource {
    public static final int $r8$clinit = 0;
    public static final long START_NANOS = System.nanoTime();

    public static long elapsedNanos() {
        return System.nanoTime() - START_NANOS;
    }
}
