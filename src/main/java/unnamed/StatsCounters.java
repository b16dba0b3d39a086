/*
 * Mutable group of long counters and a last-activity value, all starting at 0, with no locking of
 * its own.
 */
package unnamed;

public final class StatsCounters {
    public long total = 0L;
    public long bytesWrittenToSocket = 0L;
    public long started = 0L;
    public long succeeded = 0L;
    public long failed = 0L;
    public long bytesReadFromSocket = 0L;
    public long lastNetworkActivity = 0L;
}
