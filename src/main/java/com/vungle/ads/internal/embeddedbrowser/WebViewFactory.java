/*
 * Singleton one-argument factory that casts its argument to Context and builds a new WebView on
 * every call. A non-Context argument throws ClassCastException, and a null argument throws
 * NullPointerException.
 */
package com.vungle.ads.internal.embeddedbrowser;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class WebViewFactory extends Lambda implements Function1 {
    public static final WebViewFactory INSTANCE = new WebViewFactory();

    public WebViewFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        context.getClass();
        return new WebView(context);
    }
}
