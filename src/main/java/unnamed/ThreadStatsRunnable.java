package unnamed;

import org.chromium.net.ThreadStatsUid;

/**
 * Runs delegate with this tag, and uid when setUid, applied to the current thread; the finally
 * block undoes both even when delegate throws.
 */
public final class ThreadStatsRunnable implements Runnable {

    public final int tag;
    public final boolean setUid;
    public final int uid;
    public final Runnable delegate;

    public ThreadStatsRunnable(int tag, boolean setUid, int uid, Runnable delegate) {
        this.tag = tag;
        this.setUid = setUid;
        this.uid = uid;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Save the current tag so we can restore it later
        int previousTag = android.net.TrafficStats.getThreadStatsTag();

        // Set the tag for this runnable
        android.net.TrafficStats.setThreadStatsTag(this.tag);

        // If setUid is true, set the UID for this thread
        if (this.setUid) {
            ThreadStatsUid.set(this.uid);
        }
        try {
            // Run the delegate runnable
            this.delegate.run();
        } finally {
            // If we set a UID, clear it
            if (this.setUid) {
                ThreadStatsUid.clear();
            }
            // Restore the previous tag
            android.net.TrafficStats.setThreadStatsTag(previousTag);
        }
    }
}
