/*
 * Callback that moves the held WebView back one history entry on each invoke and returns Unit, so
 * it fits a Function0 slot.
 */
package com.vungle.ads.internal.embeddedbrowser;

import android.webkit.WebView;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GoBackAction extends Lambda implements Function0 {
    public final WebView webView;

    public GoBackAction(WebView webView) {
        super(0);
        this.webView = webView;
    }

    @Override
    public final Object invoke() {
        this.webView.goBack();
        return Unit.INSTANCE;
    }
}
