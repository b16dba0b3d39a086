/*
 * Converts a ma3 value into the zw1 ad format at the same position, so ordinal 0 gives
 * FORMAT_UNKNOWN and ordinal 9 gives FORMAT_SWIPEABLE_INTERSTITIAL.
 */
package unnamed;

public abstract class AdFormatMapper {
    public static final ads_mobile_sdk.zw1 toAdFormat(ads_mobile_sdk.ma3 format) {
        // A null format throws NullPointerException here, before the switch reads its ordinal.
        format.getClass();
        // The result depends on the declaration order of the ma3 constants, so reordering them
        // changes which format comes back.
        switch(format.ordinal()) {
            case 0: {
                return ads_mobile_sdk.zw1.FORMAT_UNKNOWN;
            }
            case 1: {
                return ads_mobile_sdk.zw1.FORMAT_APP_OPEN;
            }
            case 2: {
                return ads_mobile_sdk.zw1.FORMAT_BANNER;
            }
            case 3: {
                return ads_mobile_sdk.zw1.FORMAT_ICON;
            }
            case 4: {
                return ads_mobile_sdk.zw1.FORMAT_INTERSTITIAL;
            }
            case 5: {
                return ads_mobile_sdk.zw1.FORMAT_NATIVE;
            }
            case 6: {
                return ads_mobile_sdk.zw1.FORMAT_REWARDED;
            }
            case 7: {
                return ads_mobile_sdk.zw1.FORMAT_REWARDED_INTERSTITIAL;
            }
            case 8: {
                return ads_mobile_sdk.zw1.FORMAT_SQUEEZEBACK;
            }
            case 9: {
                return ads_mobile_sdk.zw1.FORMAT_SWIPEABLE_INTERSTITIAL;
            }
            // Ordinals above 9 reach Preconditions.unreachable(), and null is returned only if
            // that call comes back.
            default: {
                Preconditions.unreachable();
                return null;
            }
        }
    }
}
