/*
 * Detects whether WorkManager's startup initialisation looks disabled or unreachable, and logs the
 * first positive finding as an event. checkForFailure is the entry point. When settings are
 * enabled and an application context exists, it runs detectMissingInitializer at most once per
 * detector under a lock and caches the outcome, even a null one. A non-null outcome pairs a reason
 * with a debug detail, which reportFallback sends once along with the game id.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkManagerFallbackDetector {
    /**
     * Set only after cachedResult is written; because the field is volatile, a thread that sees
     * true also sees that result.
     */
    public volatile boolean resolved;
    public PairResult cachedResult;
    public final IoDispatcher owner;
    public final ConfigRef config;
    public final DiagnosticsSink analytics;
    public final Provider3 constructorProbe;
    public final AdSettingsProvider providerProbe;
    public final Object lock;
    /**
     * Makes reportFallback send at most one event per detector.
     */
    public final AtomicBoolean fallbackSent;
    public static final StrippedConstructorFinder strippedConstructorLookup = new StrippedConstructorFinder();

    public WorkManagerFallbackDetector(IoDispatcher ioDispatcher, ConfigRef configRef, DiagnosticsSink diagnosticsSink) {
        StrippedConstructorRef constructorRef = new StrippedConstructorRef(0, 0, StrippedConstructorFinder.class, strippedConstructorLookup, "findStrippedConstructor",
                "findStrippedConstructor$unity_ads_defaultRelease(Ljava/util/List;)Ljava/lang/String;");
        ContextPredicate contextPredicate = new ContextPredicate(6);
        ioDispatcher.getClass();
        configRef.getClass();
        diagnosticsSink.getClass();
        this.owner = ioDispatcher;
        this.config = configRef;
        this.analytics = diagnosticsSink;
        this.constructorProbe = constructorRef;
        this.providerProbe = contextPredicate;
        this.lock = new Object();
        this.fallbackSent = new AtomicBoolean(false);
    }

    public static String describe(Throwable e) {
        // Joins the exception class name and its message with ": " and drops a null message, so
        // the result is either "java.io.IOException: boom" or just the class name.
        return CollectionsExt.joinToString(ArraysExt.filterNotNull(new String[]{e.getClass().getName(), e.getMessage()}), ": ", null, null, 0, null, 62);
    }

    public final PairResult detectMissingInitializer(Context context) {
        // A non-null string from the constructor probe short-circuits every other check.
        String strippedConstructor = (String) this.constructorProbe.invoke();
        if (strippedConstructor != null) {
            return new PairResult("constructor_stripped", strippedConstructor);
        }
        // holds either the provider's meta-data bundle or the failure of the lookup
        Object metaData;
        try {
            metaData = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context.getPackageName(),
                    "androidx.startup.InitializationProvider"), 128).metaData;
        } catch (Throwable e) {
            // A failed lookup is kept as a ResultFailure so its exception can be examined below.
            metaData = new ResultFailure(e);
        }
        boolean failed = metaData instanceof ResultFailure;
        PairResult result = null;
        Object reason = null;
        BaseBundle bundle = (Bundle) (failed ? null : metaData);
        // A result is produced only when all three checks fail: the meta-data does not map the
        // WorkManagerInitializer key to androidx.startup, the application context is not a
        // WorkConfigurationProvider, and providerProbe returns false. Otherwise the method returns
        // null.
        if (!Equality.areEqual(bundle != null ? bundle.getString("androidx.work.WorkManagerInitializer") : null, "androidx.startup")
                && !(context.getApplicationContext() instanceof WorkConfigurationProvider)
                && !(Boolean) this.providerProbe.invoke(context)) {
            Throwable error = ResultUtils.exceptionOrNull(metaData);
            // After a successful lookup, a null bundle gives initializer_removed and a different
            // value gives initializer_value:<value>. A missing key lists the keys still mapped to
            // androidx.startup, so keys A and B give initializer_removed:A,B.
            if (error == null) {
                BaseBundle providerMeta = (Bundle) metaData;
                reason = "initializer_removed";
                if (providerMeta != null) {
                    String value = providerMeta.getString("androidx.work.WorkManagerInitializer");
                    if (value != null) {
                        reason = "initializer_value:".concat(value);
                    } else {
                        // collect the keys still mapped to the startup initializer
                        Set<String> keys = providerMeta.keySet();
                        ArrayList list = new ArrayList<>();
                        for (String key : keys) {
                            if (Equality.areEqual(providerMeta.getString(key), "androidx.startup")) {
                                list.add(key);
                            }
                        }
                        List startupKeys = CollectionsExt.toList(list);
                        if (!startupKeys.isEmpty()) {
                            reason = "initializer_removed:".concat(CollectionsExt.joinToString((Iterable) startupKeys, ",", null, null, 0, null, 62));
                        }
                    }
                }
            } else if (error instanceof PackageManager.NameNotFoundException) {
                // Any other lookup failure leaves the reason null but still yields
                // initializer_missing.
                reason = "provider_missing";
            }
            result = new PairResult("initializer_missing", reason);
        }
        return result;
    }

    public final boolean checkForFailure() {
        this.owner.getClass();
        Context context = AppContextHolder.context;
        PairResult pairResult = null;
        // When settings are disabled or no application context is held, nothing is detected and
        // the method returns false.
        if (((ServiceProvider) this.config).settings().isEnabled() && context != null) {
            if (this.resolved) {
                pairResult = this.cachedResult;
            } else {
                // Double-checked locking: only the first thread to find resolved false runs
                // detection; every other thread reads the cached result.
                synchronized (this.lock) {
                    if (!this.resolved) {
                        try {
                            pairResult = detectMissingInitializer(context);
                        } catch (LinkageError e) {
                            // A LinkageError raised during detection becomes a workmanager_missing
                            // result instead of propagating.
                            pairResult = new PairResult("workmanager_missing", describe(e));
                        }
                        this.cachedResult = pairResult;
                        this.resolved = true;
                    }
                    pairResult = this.cachedResult;
                }
            }
        }
        if (pairResult != null) {
            reportFallback((String) pairResult.first, (String) pairResult.second);
        }
        return pairResult != null;
    }

    public final void reportFallback(String reason, String debugReason) {
        // Only the first call sends anything; later calls return, even when they carry a different
        // reason.
        if (!this.fallbackSent.compareAndSet(false, true)) {
            return;
        }
        ReportMap report = new ReportMap();
        report.put("reason", reason);
        if (debugReason != null) {
            report.put("reason_debug", debugReason);
        }
        String gameId = ((ServiceProvider) this.config).gameId();
        report.put("game_id", gameId == null ? "" : gameId);
        ReportMap built = report.build();
        AdEventLogger.log(this.analytics, "native_workmanager_fallback", null, built, null, null, null, null, 250);
    }
}
