// Stand-in for com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.initialization;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;

public class InitializationConfig {
    private final String applicationId;
    private final RequestConfiguration requestConfiguration;
    private final Bundle extras;

    private InitializationConfig(String applicationId, RequestConfiguration requestConfiguration, Bundle extras) {
        this.applicationId = applicationId;
        this.requestConfiguration = requestConfiguration;
        this.extras = extras;
    }

    public static class Builder {
        private final String applicationId;
        private RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        private Bundle extras = new Bundle();

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder setRequestConfiguration(RequestConfiguration requestConfiguration) {
            this.requestConfiguration = requestConfiguration;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(applicationId, requestConfiguration, extras);
        }
    }
}
