// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.AdValue (GMA Next-Gen SDK): the
// paid value of an ad event; the stand-in loads no ads, so none is ever reported.
package com.google.android.libraries.ads.mobile.sdk.common;

/**
 * Holds no value, currency code or precision type, unlike the real class.
 */
public final class AdValue {
}
