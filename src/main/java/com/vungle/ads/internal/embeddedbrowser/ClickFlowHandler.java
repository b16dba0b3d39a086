/*
 * Routes an ad click in priority order: a deep link, then an installed app chosen through the
 * browser config, then the embedded browser, then the default URL opener. onClickHandled marks
 * that the click was dealt with, and onOpened marks that something actually opened. Config metrics
 * are recorded only once the deep link is absent or has failed to open.
 */
package com.vungle.ads.internal.embeddedbrowser;

import android.content.Context;

import com.vungle.ads.internal.ui.OpenListener;
import com.vungle.ads.internal.util.LogConfig;
import com.vungle.ads.internal.util.LogEntry;
import com.vungle.ads.internal.util.LogUtil;
import com.vungle.ads.internal.util.UrlOpener;

import unnamed.Provider3;

public abstract class ClickFlowHandler {
    public static void handleClick(Context context, String url, String deepLinkUrl, BrowserConfigResult browserConfigResult, BrowserSource browserSource, LogEntry logEntry, OpenListener openListener, BrowserState browserState, Object owner, Provider3 onClickHandled, Provider3 onOpened) {
        boolean openedInBrowser = false;
        context.getClass();
        browserConfigResult.getClass();
        browserSource.getClass();
        browserState.getClass();
        owner.getClass();
        onClickHandled.getClass();
        onOpened.getClass();
        // A valid config while the browser is already active consumes the click: only a debug log
        // is written and neither callback runs.
        if (!(browserConfigResult instanceof ValidConfigResult) || !browserState.isActive()) {
            if (deepLinkUrl == null || !UrlOpener.open(deepLinkUrl, (String) null, context, logEntry, openListener, true)) {
                // Besides returning a config or null, resolveAction logs the request, fallback or
                // error metrics for this result.
                BrowserConfig browserConfig = BrowserMetrics.resolveAction(browserConfigResult, browserSource, logEntry);
                if (browserConfig != null && EmbeddedBrowserUtils.tryExternalOpen(context, url, browserConfig)) {
                    BrowserMetrics.reportAppOpened(browserSource, logEntry, ClickTrigger.CLICK_URL);
                    onClickHandled.invoke();
                    onOpened.invoke();
                    return;
                }
                if (browserConfig != null) {
                    // onOpened is handed to browserState, so on this path the handler does not
                    // call it directly.
                    openedInBrowser = browserState.openInBrowser(context, browserConfig, browserSource, logEntry, owner, url, onOpened);
                }
                // onClickHandled runs whether or not the embedded browser opened. onOpened follows
                // here only if the browser did not open and the default opener succeeds as a
                // fallback.
                onClickHandled.invoke();
                if (!openedInBrowser && UrlOpener.openWithDefaults((String) null, url, context, logEntry, (OpenListener) null, true, 16)) {
                    onOpened.invoke();
                }
                return;
            }
            onClickHandled.invoke();
            onOpened.invoke();
            return;
        }
        boolean logEnabled = LogConfig.enabled;
        LogUtil.debug("EmbeddedBrowserClickFlow", "browser already active, click consumed");
    }
}
