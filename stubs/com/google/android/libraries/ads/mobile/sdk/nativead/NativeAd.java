// Stand-in for com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd (GMA Next-Gen SDK): never
// handed out, since native loads get no fill.
package com.google.android.libraries.ads.mobile.sdk.nativead;

public abstract class NativeAd {
    public enum NativeAdType {
        NATIVE, CUSTOM_NATIVE
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract void destroy();
}
