// Stand-in for com.google.android.ump.ConsentInformation (User Messaging Platform): the consent service
// answers that no consent is required here; the answer is kept, as the real SDK keeps it, so ads may be
// requested from the next start on.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /**
     * Has no REQUIRED (2), which the SDK defines.
     */
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean canRequestAds();
}
