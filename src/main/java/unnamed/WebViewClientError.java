/*
 * Value object for a web view error, pairing a URL with an error reason and comparing both in
 * equals and hashCode.
 */
package unnamed;

public final class WebViewClientError {
    public final String url;
    public final ErrorReason reason;

    public WebViewClientError(String url, ErrorReason reason) {
        // Throws on a null reason right away.
        reason.getClass();
        this.url = url;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebViewClientError)) {
            return false;
        }
        WebViewClientError webViewClientError = (WebViewClientError) obj;
        return this.url.equals(webViewClientError.url) && this.reason == webViewClientError.reason;
    }

    @Override
    public final int hashCode() {
        // Combines as (urlHash * 31 + reasonHash) * 31.
        return ((this.url.hashCode() * 31) + this.reason.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // The status code is always printed as null.
        return "WebViewClientError(url=" + this.url + ", reason=" + this.reason + ", statusCode=null)";
    }
}
