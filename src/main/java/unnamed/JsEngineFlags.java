package unnamed;

/**
 * Flags for the JS engine and the SDK core cache.
 */
public final class JsEngineFlags extends ads_mobile_sdk.cr {
    /**
     * Constructs a {@link JsEngineFlags} with {@code configProvider}.
     */
    public JsEngineFlags(ConfigBuilder2 configProvider) {
        super(configProvider);
    }

    /**
     * Returns the JS engine timeout, 10 seconds by default.
     */
    public final long getJsEngineTimeoutMillis() {
        DurationType type = DurationValue.TYPE;
        // The default is built with the same key string as the lookup. The result is cast to
        // DurationValue, so a$18 must yield that type.
        return ((DurationValue) a("gads:js_eng_flag:timeout_millis", ConfigDefaults.of(10, TimeUnitKind.SECONDS, "gads:js_eng_flag:timeout_millis"), ads_mobile_sdk.is.a$18)).value;
    }

    /**
     * Returns the JS engine full load timeout, 60 seconds by default.
     */
    public final long getJsEngineFullLoadTimeoutMillis() {
        DurationType type = DurationValue.TYPE;
        return ((DurationValue) a("gads:js_eng_full_load:timeout_millis", ConfigDefaults.of(60, TimeUnitKind.SECONDS, "gads:js_eng_full_load:timeout_millis"), ads_mobile_sdk.is.a$18)).value;
    }

    /**
     * @return  the TTL for caching the SDK core resource, 30 days by default.
     */
    public final long getSdkCoreTtlSeconds() {
        DurationType type = DurationValue.TYPE;
        // Unlike the two timeouts, this default is in DAYS and goes through a$21.
        return ((DurationValue) a("gads:sdk_core_ttl_seconds", ConfigDefaults.of(30, TimeUnitKind.DAYS, "gads:sdk_core_ttl_seconds"), ads_mobile_sdk.is.a$21)).value;
    }
}
