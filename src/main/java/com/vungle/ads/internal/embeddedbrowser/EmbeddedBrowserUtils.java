/*
 * URL classification and app-launch helpers for the embedded browser. hasCustomScheme and
 * openCustomScheme decide whether a non-web scheme goes to an installed app. isAllowedUrl and
 * shouldOpenExternally test an http URL against the config's store and inline-install patterns.
 * tryExternalOpen combines shouldOpenExternally with openInBrowserApp, which hands the URL to a
 * non-browser app on Android 11 and later. Each open attempt reports failure by returning false
 * rather than throwing.
 */
package com.vungle.ads.internal.embeddedbrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.vungle.ads.internal.util.LogConfig;
import com.vungle.ads.internal.util.LogUtil;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

import unnamed.ArrayUtils;
import unnamed.ErrorWrapper2;
import unnamed.MathUtils;
import unnamed.RegexPattern;
import unnamed.Strings;

public abstract class EmbeddedBrowserUtils {
    /**
     * Hosts that the lower-cased URL host is checked against when an inline-install pattern is
     * configured.
     */
    public static final Set playStoreHosts = ArrayUtils.toSet(new String[]{"play.google.com", "market.android.com", "play.app.goo.gl"});
    /**
     * A scheme must start with a letter and continue with letters, digits, plus, dot or hyphen.
     */
    public static final RegexPattern schemePattern = new RegexPattern("[A-Za-z][A-Za-z0-9+.-]*");
    /**
     * Schemes treated as web schemes; any other well-formed scheme counts as custom.
     */
    public static final Set webSchemes = ArrayUtils.toSet(new String[]{"http", "https", "about", "data", "javascript", "file", "content", "intent", "blob", "ws", "wss", "ftp"});

    public static boolean hasCustomScheme(String url) {
        url.getClass();
        int colonIndex = Strings.indexOf(url, ':', 0, 6);
        // A result of 0 or less means there is no scheme text before a colon.
        if (colonIndex <= 0) {
            return false;
        }
        String scheme = url.substring(0, colonIndex);
        if (!schemePattern.matches(scheme)) {
            return false;
        }
        Set set = webSchemes;
        Locale locale = Locale.ROOT;
        locale.getClass();
        String lowerCase = scheme.toLowerCase(locale);
        lowerCase.getClass();
        return !set.contains(lowerCase);
    }

    public static boolean isAllowedUrl(String url, BrowserConfig browserConfig) {
        url.getClass();
        browserConfig.getClass();
        if (!UrlUtils.isHttpUrl(url)) {
            return false;
        }
        // Without an inline-install pattern, a URL is allowed only if the store pattern matches
        // somewhere within it (find, not a full match). A missing store pattern allows nothing.
        if (browserConfig.getInlineInstallPattern() == null) {
            RegexPattern storePattern = browserConfig.getStorePattern();
            return storePattern != null && storePattern.pattern.matcher(url).find();
        }
        Object host;
        try {
            host = new URI(url).getHost();
        } catch (Throwable error) {
            host = new ErrorWrapper2(error);
        }
        // A URI parse failure is wrapped rather than thrown, then collapsed to null, so it is
        // handled like a URL with no host.
        if (host instanceof ErrorWrapper2) {
            host = null;
        }
        String hostName = (String) host;
        if (hostName == null) {
            return false;
        }
        Locale locale = Locale.ROOT;
        // With an inline-install pattern, only the lower-cased host decides. For example, a URL
        // with host PLAY.google.com is allowed, and any host outside the set is not.
        return playStoreHosts.contains(MathUtils.toLowerCase(locale, hostName, locale));
    }

    public static boolean openCustomScheme(EmbeddedBrowserActivity embeddedBrowserActivity, String url, Set set) {
        embeddedBrowserActivity.getClass();
        url.getClass();
        set.getClass();
        if (!hasCustomScheme(url)) {
            return false;
        }
        String scheme = Strings.substringBefore(url, ':');
        Locale locale = Locale.ROOT;
        locale.getClass();
        String lowerCase = scheme.toLowerCase(locale);
        lowerCase.getClass();
        // The lower-cased scheme must also be in the caller's set; a custom scheme that is not
        // listed returns false without launching anything.
        if (!set.contains(lowerCase)) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory("android.intent.category.BROWSABLE");
        try {
            embeddedBrowserActivity.startActivity(intent);
            boolean logEnabled = LogConfig.enabled;
            LogUtil.debug("EmbeddedBrowser", "custom scheme opened in an installed app");
            return true;
        } catch (ActivityNotFoundException notFound) {
            return false;
        } catch (Exception e) {
            boolean logEnabled = LogConfig.enabled;
            StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("custom-scheme open failed: ");
            builder.append(e.getClass().getSimpleName());
            LogUtil.error("EmbeddedBrowser", builder.toString());
            return false;
        }
    }

    public static boolean shouldOpenExternally(String url, BrowserConfig browserConfig) {
        url.getClass();
        browserConfig.getClass();
        if (UrlUtils.isHttpUrl(url)) {
            Object host;
            try {
                host = new URI(url).getHost();
            } catch (Throwable error) {
                host = new ErrorWrapper2(error);
            }
            // True only for a URL that passes isHttpUrl, whose host parses to non-null, that
            // isAllowedUrl rejects, and that does not match the inline-install pattern. A null
            // pattern counts as no match.
            if ((host instanceof ErrorWrapper2 ? null : host) != null && !isAllowedUrl(url, browserConfig)) {
                RegexPattern inlineInstallPattern = browserConfig.getInlineInstallPattern();
                return !(inlineInstallPattern == null ? false : inlineInstallPattern.pattern.matcher(url).find());
            }
        }
        return false;
    }

    public static boolean openInBrowserApp(Context context, String url) {
        context.getClass();
        url.getClass();
        // Below API 30 nothing is launched and false is returned; the flag added below only exists
        // from API 30.
        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory("android.intent.category.BROWSABLE");
        // 1024 is Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER, so the start throws
        // ActivityNotFoundException when only a browser could handle the URL.
        intent.addFlags(1024);
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when starting an activity from
            // a non-Activity context.
            intent.addFlags(268435456);
        }
        try {
            context.startActivity(intent);
            boolean logEnabled = LogConfig.enabled;
            LogUtil.debug("EmbeddedBrowser", "url opened in an installed app");
            return true;
        } catch (ActivityNotFoundException notFound) {
            return false;
        } catch (Exception e) {
            boolean logEnabled = LogConfig.enabled;
            StringBuilder builder = com.iab.omid.library.vungle.internal.l.a("app-open check failed: ");
            builder.append(e.getClass().getSimpleName());
            LogUtil.error("EmbeddedBrowser", builder.toString());
            return false;
        }
    }

    public static boolean tryExternalOpen(Context context, String url, BrowserConfig browserConfig) {
        context.getClass();
        browserConfig.getClass();
        // A null url is never opened externally.
        if (url != null && shouldOpenExternally(url, browserConfig)) {
            return openInBrowserApp(context, url);
        }
        return false;
    }
}
