/*
 * Builds a network engine for a given Cronet source. Whether telemetry is on comes from a settings
 * flag, and the fallback for that flag depends on the source.
 */
package unnamed;

import android.content.Context;

import org.chromium.net.impl.ImplVersion;

public abstract class CronetEngineFactory {
    public static final PlatformEngineProvider platformProvider = new PlatformEngineProvider();
    public static final PlayServicesEngineProvider playServicesProvider = new PlayServicesEngineProvider();

    public static NetworkEngine create(Context context, CacheValue source) {
        // Telemetry defaults to on only for the platform and Play Services sources.
        boolean defaultTelemetry = true;
        // Example: CRONET_SOURCE_PLAY_SERVICES keeps the fallback true, while any source other
        // than the platform and Play Services sets it to false.
        if (source != CacheValue.CRONET_SOURCE_PLATFORM) {
            if (source != CacheValue.CRONET_SOURCE_PLAY_SERVICES) {
                defaultTelemetry = false;
            }
        }
        // The source-based default is only the fallback for the settings lookup. The boolean that
        // comes back is what reaches the engine factory.
        boolean telemetryEnabled = CronetSettings.of(context).getBoolean("android.net.http.EnableTelemetry", defaultTelemetry);
        ImplVersion.getCronetVersion();
        return NetworkEngineFactory.create(context, false, telemetryEnabled);
    }
}
