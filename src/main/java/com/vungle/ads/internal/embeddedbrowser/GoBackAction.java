package com.vungle.ads.internal.embeddedbrowser;

import android.webkit.WebView;

import unnamed.AbstractProvider;
import unnamed.UnitValue;
import unnamed.Provider3;

/**
 * Navigates the WebView back one history entry and returns the unit value.
 */
public final class GoBackAction extends AbstractProvider implements Provider3 {
    public final WebView webView;

    public GoBackAction(WebView webView) {
        super(0);
        this.webView = webView;
    }

    @Override
    public final Object invoke() {
        this.webView.goBack();
        return UnitValue.INSTANCE;
    }
}
