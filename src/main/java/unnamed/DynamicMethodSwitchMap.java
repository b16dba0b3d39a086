/*
 * Maps each DynamicMethod constant's ordinal to a fixed case number from 1 to 7, so a switch over
 * the enum keeps stable case numbers even if the enum's order changes.
 */
package unnamed;

public abstract class DynamicMethodSwitchMap {
    /**
     * The array is sized to the enum's current constant count. Slots that stay unmapped hold 0,
     * which matches no case and falls through to default.
     */
    public static final int[] $SwitchMap$unnamed$DynamicMethod = new int[DynamicMethod.values().length];

    static {
        // Each assignment sits in its own try, so a constant that no longer exists raises a
        // NoSuchFieldError that is swallowed while the other mappings still load.
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DynamicMethod[DynamicMethod.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
