/*
 * Builds the same kind of table for LiteMessage.MethodKind, mapping five constants to 1 to 5.
 */
package unnamed;

import ads_mobile_sdk.LiteMessage;

public abstract class ProtoMessageTypeSwitchMap {
    /**
     * Sized by the enum's constant count at class load, so every ordinal is a valid index. Any
     * slot not assigned below, or whose constant is missing at run time, stays 0.
     */
    public static final int[] $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind = new int[LiteMessage.MethodKind.values().length];

    static {
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind[LiteMessage.MethodKind.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind[LiteMessage.MethodKind.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind[LiteMessage.MethodKind.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind[LiteMessage.MethodKind.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$MethodKind[LiteMessage.MethodKind.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
