/*
 * Builds a table from each Operation constant's ordinal to a case number from 1 to 5, so a switch
 * can use the Operation's index into this array; any slot not assigned below stays 0.
 */
package unnamed;

import ads_mobile_sdk.LiteMessage.Operation;

/**
 * Maps {@link Operation} ordinals to switch case numbers.
 */
public abstract class AdsMethodSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$LiteMessage$Operation = new int[Operation.values().length];

    static {
        // Each store has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0 while the others still fill in.
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$Operation[Operation.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$Operation[Operation.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$Operation[Operation.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$Operation[Operation.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$LiteMessage$Operation[Operation.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
