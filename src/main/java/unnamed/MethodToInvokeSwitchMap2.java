/*
 * Holds switch case numbers for z11$d constants by ordinal: NEW_MUTABLE_INSTANCE is 1, NEW_BUILDER
 * 2, BUILD_MESSAGE_INFO 3, GET_DEFAULT_INSTANCE 4 and GET_PARSER 5. Any other constant keeps 0 and
 * falls to the switch's default.
 */
package unnamed;

import ads_mobile_sdk.z11$d;

// Maps each method-to-invoke constant to its case index in switch statements.
public abstract class MethodToInvokeSwitchMap2 {
    public static final int[] $SwitchMap$ads_mobile_sdk$z11$d = new int[z11$d.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is ignored so that the
        // remaining entries are still filled.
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
