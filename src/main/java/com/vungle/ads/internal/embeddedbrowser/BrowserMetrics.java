/*
 * Reports embedded-browser analytics through AnalyticsClient; each metric or error carries a
 * message of the form source=<label>, optionally followed by ;detail. resolveAction turns a
 * config-selection result into a usable BrowserConfig or null, logging the request, fallback and
 * error events that match that result. The other methods are thin wrappers that choose a metric
 * type or error reason and build a detail string. The getClass calls on arguments act as null
 * checks, throwing NullPointerException before anything is logged.
 */
package com.vungle.ads.internal.embeddedbrowser;

import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.MetricEvent;
import com.vungle.ads.internal.TypedMetricEvent;
import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.util.LogEntry;

import unnamed.Unreachable;

public final class BrowserMetrics {

    /**
     * With label L and detail "reason=x" the result is "source=L;reason=x". A null or empty detail
     * gives just "source=L", with no trailing separator.
     */
    public static String buildMetricMessage(BrowserSource browserSource, String detail) {
        browserSource.getClass();
        if (detail == null || detail.length() == 0) {
            StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("source=");
            builder.append(browserSource.getLabel());
            return builder.toString();
        }
        StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("source=");
        builder.append(browserSource.getLabel());
        builder.append(';');
        builder.append(detail);
        return builder.toString();
    }

    /**
     * The detail is "trigger=" plus the trigger label, so the logged message reads
     * source=<label>;trigger=<trigger label>.
     */
    public static void reportAppOpened(BrowserSource browserSource, LogEntry logEntry, ClickTrigger clickTrigger) {
        browserSource.getClass();
        clickTrigger.getClass();
        StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("trigger=");
        builder.append(clickTrigger.getLabel());
        reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_APP_OPENED, browserSource, logEntry, builder.toString());
    }

    public static void reportDownloadBlocked(BrowserSource browserSource, LogEntry logEntry) {
        browserSource.getClass();
        reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_DOWNLOAD_BLOCKED, browserSource, logEntry);
    }

    /**
     * Here detail must be non-null, whereas reportMetric accepts a null detail and logs the bare
     * source message.
     */
    public static void reportEvent(MetricEvent event, BrowserSource browserSource, LogEntry logEntry, String detail) {
        event.getClass();
        browserSource.getClass();
        detail.getClass();
        AnalyticsClient.INSTANCE.logMetric(event, logEntry, buildMetricMessage(browserSource, detail));
    }

    public static void reportFallback(BrowserSource browserSource, LogEntry logEntry, String reason) {
        browserSource.getClass();
        reason.getClass();
        StringBuilder sb = new StringBuilder("reason=");
        sb.append(reason);
        reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_FALLBACK, browserSource, logEntry, sb.toString());
    }

    /**
     * The metric type is wrapped in a TypedMetricEvent; a null detail yields just source=<label>.
     */
    public static void reportMetric(Sdk.SDKMetric.SDKMetricType metricType, BrowserSource browserSource, LogEntry logEntry, String detail) {
        metricType.getClass();
        browserSource.getClass();
        AnalyticsClient.INSTANCE.logMetric(new TypedMetricEvent(metricType), logEntry, buildMetricMessage(browserSource, detail));
    }

    public static void reportMetric(Sdk.SDKMetric.SDKMetricType metricType, BrowserSource browserSource, LogEntry logEntry) {
        reportMetric(metricType, browserSource, logEntry, (String) null);
    }

    /**
     * NoConfig is checked first and returns null without logging anything; every other result logs
     * a request metric before its outcome. Disabled then adds a fallback with reason
     * disabled_config. An invalid index adds an EMBEDDED_BROWSER_INVALID_INDEX error with detail
     * reason=<its reason>, then a fallback with invalid_index. A valid result returns its config.
     */
    public static BrowserConfig resolveAction(BrowserConfigResult browserConfigResult, BrowserSource browserSource, LogEntry logEntry) {
        browserConfigResult.getClass();
        browserSource.getClass();
        if (browserConfigResult.equals(NoConfigResult.INSTANCE)) {
            return null;
        }
        if (browserConfigResult.equals(DisabledConfigResult.INSTANCE)) {
            reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, browserSource, logEntry, (String) null);
            reportFallback(browserSource, logEntry, "disabled_config");
            return null;
        } else if (browserConfigResult instanceof InvalidIndexResult) {
            reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, browserSource, logEntry, (String) null);
            Sdk.SDKError.Reason reason = Sdk.SDKError.Reason.EMBEDDED_BROWSER_INVALID_INDEX;
            StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("reason=");
            builder.append(((InvalidIndexResult) browserConfigResult).getReason());
            reportError(reason, browserSource, logEntry, builder.toString());
            reportFallback(browserSource, logEntry, "invalid_index");
            return null;
        } else if (browserConfigResult instanceof ValidConfigResult) {
            reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, browserSource, logEntry, (String) null);
            return ((ValidConfigResult) browserConfigResult).getConfig();
        } else {
            // Any result type not handled above is treated as unreachable.
            Unreachable.fail();
            return null;
        }
    }

    public static void reportError(Sdk.SDKError.Reason reason, BrowserSource browserSource, LogEntry logEntry, String detail) {
        reason.getClass();
        browserSource.getClass();
        detail.getClass();
        AnalyticsClient.INSTANCE.logError(reason, buildMetricMessage(browserSource, detail), logEntry);
    }

    /**
     * The pattern-error check comes first, so a config with both problems reports only
     * invalid_pattern. A config with an inline-install pattern and a URL, and no pattern error,
     * reports nothing.
     */
    public static void reportStoreRuleError(BrowserConfig browserConfig, BrowserSource browserSource, LogEntry logEntry) {
        browserConfig.getClass();
        browserSource.getClass();
        if (browserConfig.getPatternError() != null) {
            reportError(Sdk.SDKError.Reason.EMBEDDED_BROWSER_INVALID_STORE_RULE, browserSource, logEntry, "mode=inline_install;reason=invalid_pattern");
        } else if (browserConfig.getInlineInstallPattern() != null && browserConfig.getInlineInstallUrl() == null) {
            reportError(Sdk.SDKError.Reason.EMBEDDED_BROWSER_INVALID_STORE_RULE, browserSource, logEntry, "mode=inline_install;reason=missing_ii_url");
        }
    }
}
