/*
 * Names one configuration flag by returning its fixed key from a(); instance is a static slot for
 * a shared copy.
 */
package unnamed;

public final class TraceEventCountForeground extends ConfigFlag {
    public static TraceEventCountForeground instance;

    @Override
    public final String a() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }
}
