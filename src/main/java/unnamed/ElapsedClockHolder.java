/*
 * Chooses one shared Clock when the class loads by probing SystemClock once. The probe's return
 * value is discarded; only whether the call throws decides which RealtimeClock variant is kept.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedClockHolder {
    public static final Clock CLOCK;

    static {
        RealtimeClock clock;
        // Falls back to millisecond precision where elapsedRealtimeNanos is unavailable.
        try {
            SystemClock.elapsedRealtimeNanos();
            clock = new RealtimeClock(0);
        } catch (Throwable t) {
            SystemClock.elapsedRealtime();
            clock = new RealtimeClock(1);
        }

        CLOCK = clock;
    }
}
