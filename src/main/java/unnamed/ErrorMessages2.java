/*
 * Turns an ad SDK error result into a readable message by checking its type in a fixed order. An
 * internal error code takes priority over any subtype. Each subtype then supplies either a shared
 * constant message, its own text field, a built HTTP message, or the text of its cause. A type
 * that matches no branch goes to the unreachable check.
 */
package unnamed;

public abstract class ErrorMessages2 {

    public static String describe(ads_mobile_sdk.m21 errorResult) {
        errorResult.getClass();
        // Checked before any instanceof test, so an internal error code always yields the generic
        // internal error message, whatever the subtype.
        if (errorResult.a() == ads_mobile_sdk.jn1.INTERNAL_ERROR) {
            return ads_mobile_sdk.ft0.INTERNAL_ERROR.a;
        }
        if (errorResult instanceof ads_mobile_sdk.x21) {
            return ads_mobile_sdk.ft0.INTERNAL_ERROR.a;
        }
        if (errorResult instanceof ads_mobile_sdk.w21) {
            // Builds "WebView HTTP error <c>: <d> on url: <e>" from the three fields of the HTTP
            // error.
            ads_mobile_sdk.w21 httpError = (ads_mobile_sdk.w21) errorResult;
            StringBuilder message = new StringBuilder("WebView HTTP error ");
            message.append(httpError.c);
            message.append(": ");
            message.append(httpError.d);
            message.append(" on url: ");
            message.append(httpError.e);
            return message.toString();
        }
        if (errorResult instanceof ads_mobile_sdk.y21) {
            return ads_mobile_sdk.ft0.WEB_VIEW_DESTROYED_ERROR.a;
        }
        if (errorResult instanceof ads_mobile_sdk.q21) {
            return ((ads_mobile_sdk.q21) errorResult).c;
        }
        if (errorResult instanceof ads_mobile_sdk.n21) {
            ads_mobile_sdk.n21 errorWithCause = (ads_mobile_sdk.n21) errorResult;
            String description = errorWithCause.e;
            // A non-null description is preferred. Otherwise the message falls back to the string
            // form of field c.
            if (description != null) {
                return description;
            }
            return errorWithCause.c.toString();
        }
        if (errorResult instanceof ads_mobile_sdk.p21) {
            return ((ads_mobile_sdk.p21) errorResult).c.toString();
        }
        if (errorResult instanceof ads_mobile_sdk.o21) {
            return errorResult.toString();
        }
        if (errorResult instanceof ads_mobile_sdk.t21) {
            return ((ads_mobile_sdk.t21) errorResult).c;
        }
        if (errorResult instanceof ads_mobile_sdk.r21) {
            return ((ads_mobile_sdk.r21) errorResult).c;
        }
        if (errorResult instanceof ads_mobile_sdk.v21) {
            return ((ads_mobile_sdk.v21) errorResult).c;
        }
        if (errorResult instanceof ads_mobile_sdk.s21) {
            return ((ads_mobile_sdk.s21) errorResult).c;
        }
        // Any type not handled above is treated as impossible, and the null return is never
        // reached in normal use.
        Preconditions.unreachable();
        return null;
    }
}
