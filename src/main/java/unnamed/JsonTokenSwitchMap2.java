/*
 * Maps each JsonTokenType constant's ordinal to a fixed case number from 1 to 11, so a switch over
 * token types can use these numbers however the enum's constants are ordered. The table is filled
 * once, when the class loads.
 */
package unnamed;

public abstract class JsonTokenSwitchMap2 {
    /**
     * Sized to the enum; a slot that is never set stays 0, which matches none of the case numbers.
     */
    public static final int[] $SwitchMap$unnamed$JsonTokenType = new int[JsonTokenType.values().length];

    static {
        // Each assignment has its own guard, so if a constant is absent at run time the
        // NoSuchFieldError leaves only that slot at 0 and the rest still load.
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.START_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.START_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.END_ARRAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.FIELD_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.END_OBJECT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_TRUE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_FALSE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_NUMBER_FLOAT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_NUMBER_INT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_STRING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonTokenType.VALUE_NULL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}
