/*
 * Singleton clock callback that returns SystemClock.uptimeMillis as a boxed Long. The value is
 * milliseconds since boot excluding deep sleep, so it suits measuring intervals rather than wall
 * time.
 */
package com.vungle.ads.internal.embeddedbrowser;

import android.os.SystemClock;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class UptimeClock extends Lambda implements Function0 {
    public static final UptimeClock INSTANCE = new UptimeClock();

    public UptimeClock() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }
}
