// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAd (GMA Next-Gen SDK): never
// handed out, since banner loads get no fill.
package com.google.android.libraries.ads.mobile.sdk.banner;

public abstract class BannerAd {
    public abstract void destroy();

    /**
     * Empty body: the callback is dropped, whereas the real banner keeps it and calls it for its
     * events.
     */
    public void setAdEventCallback(BannerAdEventCallback adEventCallback) {
    }
}
