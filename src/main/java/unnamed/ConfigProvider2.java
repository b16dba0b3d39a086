/*
 * Gathers many small, unrelated interface implementations in one class. A method that serves
 * several behaviours picks one by the final kind field, and the static VARIANT constants are
 * prebuilt instances for kinds 1 to 7 and 26 to 29. get() builds a storage provider or a
 * scheduling config, create() resolves an executor or makes a BindableItem3, and getFlagValue()
 * reads one of four long flags with defaults. Static helpers send JavaScript calls into a WebView,
 * build network retry and timeout settings, open a data store or JSON storage, and wrap streams in
 * gzip. Instances hold no state other than kind.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.datastore.core.CorruptionException;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ConfigProvider2
        implements
        ComponentFactory,
        ValueProvider,
        CompressionCodec,
        SummaryProvider,
        CorruptionHandler,
        EnumLookup,
        RewardItem,
        ValueParser,
        FlagSupplier,
        ScriptBridge,
        FlagValueSupplier,
        InstanceProvider {
    // A single cached instance.
    public static ConfigProvider2 cachedInstance = null;
    // The volatile instance pointer for the cached instance.
    public static volatile ConfigProvider2 volatileInstance = null;

    public static final ConfigProvider2 VARIANT_1 = new ConfigProvider2(1);
    public static final ConfigProvider2 VARIANT_2 = new ConfigProvider2(2);
    public static final ConfigProvider2 VARIANT_3 = new ConfigProvider2(3);
    public static final ConfigProvider2 VARIANT_4 = new ConfigProvider2(4);
    public static final ConfigProvider2 VARIANT_5 = new ConfigProvider2(5);
    public static final ConfigProvider2 VARIANT_6 = new ConfigProvider2(6);
    public static final ConfigProvider2 VARIANT_7 = new ConfigProvider2(7);
    public static final ConfigProvider2 VARIANT_26 = new ConfigProvider2(26);
    public static final ConfigProvider2 VARIANT_27 = new ConfigProvider2(27);
    public static final ConfigProvider2 VARIANT_28 = new ConfigProvider2(28);
    public static final ConfigProvider2 VARIANT_29 = new ConfigProvider2(29);

    // Selects which behaviour this instance provides.
    public final int kind;

    public ConfigProvider2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object findValueByNumber(int number) {
        // An unknown number maps to UNRECOGNIZED instead of null, so callers always receive a
        // constant.
        ads_mobile_sdk.yw1 value = ads_mobile_sdk.yw1.a(number);
        return value == null ? ads_mobile_sdk.yw1.UNRECOGNIZED : value;
    }

    public void callBridge(@Nullable WebView webView, @NonNull String methodName,
            @NonNull Object... arguments) {
        if (webView == null)
            return;

        // The script runs the call only if the bridge object exists on window, so a page without
        // it is left untouched.
        StringBuilder builder = new StringBuilder(128);
        builder.append("if(").append("window.omidBridge!==undefined").append("){");
        builder.append("omidBridge").append(".").append(methodName).append("(");
        if (arguments.length > 0) {
            // Arguments are rendered as JavaScript literals: null becomes null, a String is
            // wrapped in double quotes as it is, a String starting with { is inserted raw so JSON
            // objects stay objects, and anything else uses its toString. For example the arguments
            // "x", 2 and null give ("x",2,null).
            for (Object argument : arguments) {
                if (argument == null) {
                    builder.append("null");
                } else if (argument instanceof String) {
                    String argumentStr = argument.toString();
                    if (!argumentStr.startsWith("{")) {
                        builder.append('\"').append(argument).append('\"');
                    } else {
                        builder.append(argument);
                    }
                } else {
                    builder.append(argument);
                }

                builder.append(",");
            }

            // Each argument appends a trailing comma, so the last one is cut off; with no
            // arguments nothing is cut and the call is ().
            builder.setLength(builder.length() - 1);
        }

        builder.append(")}");
        String toDispatch = builder.toString();
        // When the view has a handler and the current thread is not its looper, the script is
        // posted to the view's thread. A view without a handler is evaluated on the calling
        // thread.
        Handler handler = webView.getHandler();
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new BridgeCallRunnable(this, webView, toDispatch));
            return;
        }
        evaluateJs(webView, toDispatch);
    }

    @Override
    public Object get() {
        // Kind 13 returns a new StorageProvider, and every other kind builds a scheduling config.
        switch (kind) {
            case 13:
                return new StorageProvider();
            default: {
                Clock clock = new Clock(21);
                HashMap map = new HashMap<>();
                Priority defaultPriority = Priority.DEFAULT;
                Set flags = Collections.EMPTY_SET;
                SchedulingConfig config = null;
                // DEFAULT and HIGHEST get empty flag sets with first values of 30000 and 1000 ms,
                // VERY_LOW requires DEVICE_IDLE with 86400000 ms, and all three use 86400000 ms
                // (one day) as the second value.
                if (flags != null) {
                    map.put(defaultPriority, new PriorityConfig(30000L, 86400000L, flags));
                    Priority highestPriority = Priority.HIGHEST;
                    if (flags != null) {
                        map.put(highestPriority, new PriorityConfig(1000L, 86400000L, flags));
                        Priority veryLowPriority = Priority.VERY_LOW;
                        if (flags != null) {
                            SchedulingFlag[] idleFlags = {SchedulingFlag.DEVICE_IDLE};
                            Set idleFlagSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
                            if (idleFlagSet != null) {
                                map.put(veryLowPriority, new PriorityConfig(86400000L, 86400000L, idleFlagSet));
                                // The config is created only when the map has a key for every
                                // Priority value; otherwise the gap is reported and null is
                                // returned.
                                if (map.keySet().size() >= Priority.values().length) {
                                    new HashMap<>();
                                    config = new SchedulingConfig(clock, map);
                                } else {
                                    ErrorLogger.report("Not all priorities have been configured");
                                }
                            } else {
                                NullChecks.fail("Null flags");
                            }
                        } else {
                            NullChecks.fail("Null flags");
                        }
                    } else {
                        NullChecks.fail("Null flags");
                    }
                } else {
                    NullChecks.fail("Null flags");
                }
                return config;
            }
        }
    }

    @Override
    public CharSequence provideSummary(@NonNull Preference preference) {
        EditTextPreference editPreference = (EditTextPreference) preference;
        // An empty or null text shows the not_set string instead of a blank summary.
        if (TextUtils.isEmpty(editPreference.g)) {
            Context context = editPreference.getContext();
            return context.getString(R.string.not_set);
        }

        return editPreference.g;
    }

    public static void evaluateJs(@NonNull WebView webView, @NonNull String script) {
        if (webView == null || TextUtils.isEmpty(script))
            return;

        // If evaluateJavascript throws IllegalStateException, the same script is run as a
        // javascript: URL.
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException exception) {
            webView.loadUrl("javascript: " + script);
        }
    }

    public static NetworkConfig createConfig() {
        ConfigBuilder configBuilder = NetworkConfig.newBuilder();

        // Backoff runs from 500 ms initially up to 120000 ms, with 10% jitter, a 2500 ms retry
        // delay and a multiplier of 2.
        BackoffPolicyBuilder settingsBuilder = BackoffPolicy.newBuilder();
        settingsBuilder.setMaxDelayMs(120000);
        settingsBuilder.setInitialDelayMs(500);
        settingsBuilder.setJitter(0.1F);
        // copyOnWrite runs before clearField touches settingsBuilder.instance directly, so the
        // clear applies to the builder's own instance.
        settingsBuilder.copyOnWrite();
        BackoffPolicy.clearField((BackoffPolicy) settingsBuilder.instance);
        settingsBuilder.setRetryDelayMs(2500);
        settingsBuilder.setMultiplier(2.0F);
        configBuilder.setSettings((BackoffPolicy) settingsBuilder.build());

        // Connect, read, write and total timeouts are all 30000 ms.
        TimeoutPolicyBuilder flagsBuilder = TimeoutPolicy.newBuilder();
        flagsBuilder.setConnectTimeoutMs(30000);
        flagsBuilder.setReadTimeoutMs(30000);
        flagsBuilder.setWriteTimeoutMs(30000);
        flagsBuilder.setTotalTimeoutMs(30000);
        configBuilder.setFlags((TimeoutPolicy) flagsBuilder.build());

        return (NetworkConfig) configBuilder.build();
    }

    /**
     * Creates a store whose scope runs on the given context and whose file is named by
     * {@code url}.
     */
    @NonNull
    public static Store createRequest(
            @NonNull AppEnvironment ioDispatcher,
            @NonNull DispatcherContext appContextHolder,
            @NonNull String url
    ) {
        // Each call combines the given context with a new job from JobFactory.create(), so every
        // store gets its own scope.
        return DataStores.create(
                new StoreSerializer(8),
                null,
                null,
                ContextUtils.toScope(ContextCombiner.combine(appContextHolder, JobFactory.create())),
                new FileProducer(ioDispatcher, url),
                4);
    }

    @Nullable
    public static JsonStorage createStorage(
            @NonNull StorageSpec sourceDir,
            @NonNull AppEnvironment ioDispatcher
    ) {
        Context context = AppContext.context;
        // Each failure is reported and yields null, so callers must handle a null storage.
        if (context == null) {
            ErrorLogger.report("JsonStorage: ApplicationContext not initialized");
            return null;
        }

        if (!StorageManager.initialize(context)) {
            ErrorLogger.report("StorageManager failed to initialize");
            return null;
        }

        JsonStorage storage = StorageManager.getStorage(sourceDir);
        // Once the manager is initialised, a null storage for sourceDir throws
        // NullPointerException instead of being returned.
        return Objects.requireNonNull(storage);
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public Object handleCorruption(CorruptionException corruptionException) {
        // The CorruptionException is rethrown unchanged through sneakyThrow, so this method never
        // returns normally.
        try {
            throw corruptionException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public InputStream decompress(SourceInputStream inputStreamContainer) throws IOException {
        // GZIPInputStream reads the gzip header as it is built, so non-gzip input fails here with
        // an IOException.
        return new GZIPInputStream(inputStreamContainer);
    }

    @Override
    public OutputStream compress(SinkOutputStream outputStreamContainer) throws IOException {
        return new GZIPOutputStream(outputStreamContainer);
    }

    @Override
    public Object create(TransformBounds dependencies) {
        // Kind 1 resolves the Executor bound under ExecutorQualifier and wraps it; every other
        // kind returns a new BindableItem3.
        switch (kind) {
            case 1: {
                Object executor = dependencies.resolve(new QualifiedKey(ExecutorQualifier.class, Executor.class));
                return ExecutorWrappers.wrap((Executor) executor);
            }
            default:
                return new BindableItem3();
        }
    }

    @Override
    public String getEncoding() {
        // Matches the gzip format used by compress and decompress.
        return "gzip";
    }

    @Override
    public Object parse(JsonReader in, float coordScale) throws JsonParseException {
        JsonToken token = in.peek();

        // Array and object tokens are both left to JsonUtils.jsonToPoint.
        if (token == JsonToken.BEGIN_ARRAY) {
            return JsonUtils.jsonToPoint(in, coordScale);
        }

        if (token == JsonToken.BEGIN_OBJECT) {
            return JsonUtils.jsonToPoint(in, coordScale);
        }

        // A bare number token means the reader is already inside an array: the next two numbers
        // are x and y, each scaled, and any further values are skipped. For example 1, 2, 0 with
        // scale 2 gives (2, 4).
        if (token == JsonToken.NUMBER) {
            PointF point = new PointF(
                    (float) in.nextDouble() * coordScale,
                    (float) in.nextDouble() * coordScale
            );
            while (in.hasNext()) {
                in.skipValue();
            }
            return point;
        }

        // Any other token is passed to Failures.raise together with the message.
        Failures.raise(token, "Cannot convert json to point. Next token is ");
        return null;
    }

    @Override
    public Object getFlagValue() {
        // Kind 26 returns an Integer (default 1000), kinds 27 and 28 return Longs (defaults
        // 21600000 and 60000 ms), and every other kind reads the reconnect delay (default 1000
        // ms).
        switch (kind) {
            case 26: {
                List flags = FlagLists.all;
                FlagsProvider.instance.get();
                return (int) ((Long) FlagFactory.instance.longFlag(69, "measurement.upload.max_error_events_per_day", 1000L).get())
                        .longValue();
            }
            case 27: {
                List flags = FlagLists.all;
                FlagsProvider.instance.get();
                return (Long) FlagFactory.instance.longFlag(43, "measurement.sgtm.batch.retry_max_wait", 21600000L).get();
            }
            case 28: {
                List flags = FlagLists.all;
                FlagsProvider.instance.get();
                return (Long) FlagFactory.instance.longFlag(27, "measurement.alarm_manager.minimum_interval", 60000L).get();
            }
            default: {
                List flags = FlagLists.all;
                FlagsProvider.instance.get();
                return (Long) FlagFactory.instance.longFlag(38, "measurement.service_client.reconnect_millis", 1000L).get();
            }
        }
    }

}
