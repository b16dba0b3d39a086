// Stand-in for com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRequest extends AdRequest {

    /**
     * The types are dropped: the request keeps only its ad unit ID, so the native ad types asked
     * for have no effect, unlike in the real request.
     */
    private NativeAdRequest(String adUnitId, List<NativeAd.NativeAdType> types) {
        super(adUnitId);
    }

    public static class Builder {
        private final String adUnitId;
        private final List<NativeAd.NativeAdType> types;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            this.adUnitId = adUnitId;
            this.types = new ArrayList<>(nativeAdTypes);
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, types);
        }
    }
}
