/*
 * Configuration flag whose name is the key com.google.firebase.perf.NetworkEventCountForeground.
 * The class itself never assigns INSTANCE.
 */
package unnamed;

public final class NetworkEventCountForegroundMetric extends ConfigFlag {
    public static NetworkEventCountForegroundMetric INSTANCE;

    @Override
    public final String getName() {
        return "com.google.firebase.perf.NetworkEventCountForeground";
    }

    public NetworkEventCountForegroundMetric() {
    }
}
