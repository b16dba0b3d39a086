package com.vungle.ads.internal.embeddedbrowser;

import android.os.SystemClock;

import unnamed.AbstractProvider;
import unnamed.Provider3;

/**
 * Supplies the current uptime in milliseconds, which excludes deep sleep.
 */
public final class UptimeClock extends AbstractProvider implements Provider3 {
    public static final UptimeClock INSTANCE = new UptimeClock();

    public UptimeClock() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }
}
