/*
 * Interface to a WebView provider's boundary objects: statics, profile store, per-WebView
 * providers, a compat converter, supported feature names and startup configuration.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewProviderFactory {
    StaticsBoundaryInterface getStatics();

    ProfileStoreBoundaryInterface getProfileStore();

    /**
     * Returns the provider boundary object for the given WebView.
     */
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    String[] getFeatureNames();

    void configure(ExecutorConfig config, StartupCallback callback);
}
