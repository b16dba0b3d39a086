/*
 * Supplies a value on demand from an integer kind. For kinds 0 to 22 and 26, invoke() builds a new
 * object on every call. Kind 23 returns Boolean.TRUE, kinds 24 and 25 resolve a datastore file
 * from the application context, and any other kind returns the current elapsedRealtime.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

public final class ProviderFactory2 implements Provider3 {
    public final int kind;

    public ProviderFactory2(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Provider3
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Nothing is cached, so each invoke returns a separate instance.
                return new DeviceInfo();
            case 1:
                return new AppInfo();
            case 2:
                return new Validator();
            case 3:
                return new CachePathBuilder();
            case 4:
                return new NetworkInfo();
            case 5:
                return new ScreenInfo();
            case 6:
                return new LocaleInfo();
            case 7:
                return new StorageInfo();
            case 8:
                return new Mediator();
            case 9:
                return new CacheConfig();
            case 10:
                return new SessionTracker();
            case 11:
                return new ConfigSource();
            case 12:
                return new MemoryStats();
            case 13:
                return new BatteryInfo();
            case 14:
                return new TimeZoneInfo();
            case 15:
                return new AudioInfo();
            case 16:
                return new DisplayInfo();
            case 17:
                return new SensorInfo();
            case 18:
                return new BuildInfo();
            case 19:
                return new CarrierInfo();
            case 20:
                // Kinds 20 and 21 differ only in the constructor argument, 0 or 1.
                return new PrivacyRule(0);
            case 21:
                return new PrivacyRule(1);
            case 22:
                return new StoreDescriptor(StoreSerializer.INSTANCE, StoreScope.INSTANCE, 1);
            case 23:
                return Boolean.TRUE;
            case 24:
                // AppContext.context must be set before kind 24 or 25 is invoked; if it is null,
                // the branch reports the error and then returns null, so callers must handle a
                // null result.
                Context context = AppContext.context;
                if (context != null) {
                    return FileLocator.resolve(context, "webview_config.pb");
                }
                CoroutineErrors.report("WebViewConfigDataStore: ApplicationContext not initialized");
                return null;
            case 25:
                Context appContext = AppContext.context;
                if (appContext != null) {
                    return FileLocator.resolve(appContext, "glinfo.pb");
                }
                CoroutineErrors.report("GlInfoDataStore: ApplicationContext not initialized");
                return null;
            case 26:
                return new ConfigRecord();
            default:
                // Boxes the milliseconds since boot, which keep counting during deep sleep; any
                // kind outside 0 to 26 ends here.
                return Long.valueOf(SystemClock.elapsedRealtime());
        }
    }

    /**
     * The first parameter is ignored, and only the kind is stored.
     */
    public ProviderFactory2(Object ignored, int kind) {
        this.kind = kind;
    }
}
