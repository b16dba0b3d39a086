/*
 * Maps each z11$d constant's ordinal to a small case number, 1 to 5, for switching on that enum.
 * Slots for other constants stay 0.
 */
package unnamed;

import ads_mobile_sdk.z11$d;

// Maps z11$d constants to their switch case indices.
public abstract class SwitchMapHolder2 {
    /**
     * Sized by the constant count at class load, so any ordinal indexes within bounds.
     */
    public static final int[] $SwitchMap$ads_mobile_sdk$z11$d = new int[z11$d.values().length];

    static {
        // Each assignment sits in its own try, so a constant absent at run time leaves its slot 0
        // without stopping the rest.
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$z11$d[z11$d.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
