/*
 * Each constant keeps its last-shown time under its own preference key and reports whether its
 * pause is still running.
 */
package com.valrarix.notepad.ads;

import android.content.Context;

import com.valrarix.notepad.utils.Prefs;

/**
 * Minimum time between two full-screen ads of one kind; the time an ad was last shown is kept in
 * the preferences, so the pause also holds across restarts.
 */
public enum AdCooldown {
    /**
     * 3 × 60 × 1000 = 180000 ms. APP_OPEN is 1800000 ms, which is 30 minutes.
     */
    INTERSTITIAL(3 * 60 * 1000L),
    APP_OPEN(30 * 60 * 1000L);

    private final long pauseMs;

    AdCooldown(long pauseMs) {
        this.pauseMs = pauseMs;
    }

    private String key() {
        // Built from the constant name, so renaming a constant loses its stored time.
        return "KEY_AD_LAST_SHOWN_" + name();
    }

    public boolean isActive(Context context) {
        long last = Prefs.getFromPrefs(context, key(), 0L);
        // A stored 0 means never shown, so the ad is allowed. Example: shown 100000 ms ago,
        // INTERSTITIAL is still active because 100000 < 180000.
        return last > 0 && System.currentTimeMillis() - last < pauseMs;
    }

    public void markShown(Context context) {
        Prefs.saveToPrefs(context, key(), System.currentTimeMillis());
    }
}
