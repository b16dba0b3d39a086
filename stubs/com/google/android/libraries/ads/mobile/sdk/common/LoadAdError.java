// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.LoadAdError (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    public enum ErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL, APP_ID_MISSING, REQUEST_ID_MISMATCH,
        INVALID_AD_RESPONSE, CANCELLED, TIMEOUT, NOT_FOUND, MEDIATION_NO_FILL
    }

    /**
     * The code is used only by toString here, with no getter, while the real error exposes its
     * code.
     */
    private final ErrorCode code;
    private final String message;

    public LoadAdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** What every load answers: the local stand-in serves no ads. */
    public static LoadAdError noFill() {
        return new LoadAdError(ErrorCode.NO_FILL, "No fill.");
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
