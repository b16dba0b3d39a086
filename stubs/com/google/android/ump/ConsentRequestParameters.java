// Stand-in for com.google.android.ump.ConsentRequestParameters (User Messaging Platform).
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        /**
         * There is no setter, so this is always false; the SDK's Builder has
         * setTagForUnderAgeOfConsent.
         */
        private boolean tagForUnderAgeOfConsent;

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
