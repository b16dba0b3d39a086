/*
 * Builds AdError values that carry the caller's code and message under one fixed domain string.
 */
package unnamed;

import com.google.android.gms.ads.AdError;

public abstract class PangleErrors {
    public static AdError createError(int code, String message) {
        return new AdError(code, message, "com.google.ads.mediation.pangle");
    }
}
