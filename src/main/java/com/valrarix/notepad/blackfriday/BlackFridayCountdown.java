package com.valrarix.notepad.blackfriday;

import android.os.Handler;
import android.os.Looper;


/**
 * Ticks once a second and reports the time left until the campaign deadline.
 * stop() must be called when the host leaves.
 */
public final class BlackFridayCountdown {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {

        void onTick(long remainingMillis);
    }

    private final Listener listener;

    public BlackFridayCountdown(Listener listener) {
        this.listener = listener;
    }

    private boolean running;
    private final Runnable tick = new Runnable() {

        @Override
        public void run() {
            // A tick already dispatched when stop() ran must not post itself again.
            if (!running) {
                return;
            }
            long now = System.currentTimeMillis();
            long remaining = Math.max(0, BlackFridayCampaign.deadlineMillis() - now);
            listener.onTick(remaining);

            // onTick(0) is delivered exactly once, and then the chain ends.
            if (remaining <= 0) {
                running = false;
            } else {
                // Stay aligned to the wall clock so the second digit does
                // not drift.
                long delay = 1000 - now % 1000;
                // Example: if now ends in 300 ms, the delay is 700 ms and the next tick lands on
                // the next whole second.
                handler.postDelayed(this, delay);
            }
        }
    };

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // A second start() is ignored, so two tick chains never run at once.
        if (running) {
            return;
        }
        running = true;
        handler.removeCallbacks(tick); // drop any tick still pending
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    // --- Breakdown helpers ---

    public static int days(long millis) {
        // Example: 90,061,000 ms gives 1 day, 1 h, 1 min, 1 s across these four helpers.
        return (int) (millis / 86400000L);
    }

    public static int hours(long millis) {
        return (int) (millis % 86400000L / 3600000L);
    }

    public static int minutes(long millis) {
        return (int) (millis % 3600000L / 60000L);
    }

    public static int seconds(long millis) {
        return (int) (millis % 60000L / 1000L);
    }

    /** Every timer cell is two digits, e.g. "05". */
    public static String two(int n) {
        // Only values under 10 get the leading zero. Larger values, such as a day count over 99,
        // print as they are.
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
