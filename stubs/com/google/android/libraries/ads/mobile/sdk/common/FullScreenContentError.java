// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
    public enum ErrorCode {
        INTERNAL_ERROR, AD_REUSED, AD_NOT_READY, APP_NOT_FOREGROUND, MEDIATION_SHOW_ERROR
    }

    /**
     * The code is used only by toString here, with no getter, while the real error exposes its
     * code.
     */
    private final ErrorCode code;
    private final String message;

    public FullScreenContentError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FullScreenContentError(code=" + code + ", message=" + message + ")";
    }
}
