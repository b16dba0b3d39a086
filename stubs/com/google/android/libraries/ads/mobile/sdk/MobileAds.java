// Stand-in for com.google.android.libraries.ads.mobile.sdk.MobileAds (GMA Next-Gen SDK, not served):
// initialization completes at once with no mediation adapters; the ads themselves never fill.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.HashMap;

public final class MobileAds {
    private static volatile InitializationStatus status;
    private static volatile Object initializedApp;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationConfig config, OnAdapterInitializationCompleteListener listener) {
        if (getInitializationStatus() == null) {
            // The config is never read, so its application ID, request configuration and extras
            // have no effect here, unlike the real SDK, which applies them.
            status = new InitializationStatus(new HashMap<>());
            initializedApp = context.getApplicationContext();
        }
        if (listener != null) listener.onAdapterInitializationComplete(status);
    }

    /** The status once initialize() has completed, else null. */
    public static InitializationStatus getInitializationStatus() {
        Object current;
        try {
            current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            current = initializedApp;
        }
        return current == initializedApp ? status : null;
    }
}
