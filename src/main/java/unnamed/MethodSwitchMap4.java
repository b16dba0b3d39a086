/*
 * At class load, NEW_MUTABLE_INSTANCE through GET_PARSER of z11$d get case numbers 1 to 5 by
 * ordinal, and every other slot stays 0.
 */
package unnamed;

import ads_mobile_sdk.z11$d;

public abstract class MethodSwitchMap4 {
    /**
     * One slot per z11$d constant, so indexing with any constant's ordinal stays in range.
     */
    public static final int[] $SwitchMap$ads_mobile_sdk$z11$d = new int[z11$d.values().length];

    static {
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
