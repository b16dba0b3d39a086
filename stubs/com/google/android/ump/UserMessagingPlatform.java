// Stand-in for com.google.android.ump.UserMessagingPlatform (User Messaging Platform, an AAR): consent is
// not required, so no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static Info info;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (info == null || info.app != app) info = new Info(app);
        return info;
    }

    /** No form is required: the listener hears at once (on the main looper) that nothing was shown. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class Info implements ConsentInformation {
        private final Context app;
        private final SharedPreferences prefs;

        Info(Context context) {
            app = context;
            prefs = context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Always stores NOT_REQUIRED and reports success without ever calling onFailure,
            // unlike the SDK, which asks its server whether consent is required.
            prefs.edit().putInt("consent_status", ConsentStatus.NOT_REQUIRED).apply();
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int s = getConsentStatus();
            return s == ConsentStatus.NOT_REQUIRED || s == ConsentStatus.OBTAINED;
        }
    }
}
