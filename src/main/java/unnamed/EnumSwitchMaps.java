/*
 * Builds three lookup tables that turn an enum constant's ordinal into a fixed case number
 * starting at 1, one table each for Direction, Corner and Orientation. Each table has one slot per
 * constant, and slots for constants not listed stay 0. Every assignment is wrapped so that a
 * constant missing at run time, which raises NoSuchFieldError, leaves its slot at 0 instead of
 * failing class initialization.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$Direction;
    public static final int[] $SwitchMap$unnamed$Corner;
    public static final int[] $SwitchMap$unnamed$Orientation;

    static {
        // For example, RIGHT maps to 1 and DOWN to 4, wherever those constants sit in the enum's
        // own order.
        int[] directionMap = new int[Direction.values().length];
        try {
            directionMap[Direction.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directionMap[Direction.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            directionMap[Direction.UP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            directionMap[Direction.DOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Direction = directionMap;
        int[] cornerMap = new int[Corner.values().length];
        try {
            cornerMap[Corner.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cornerMap[Corner.TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cornerMap[Corner.BOTTOM_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cornerMap[Corner.BOTTOM_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Corner = cornerMap;
        // Orientation lists five cases, so SQUARE gets 5.
        int[] orientationMap = new int[Orientation.values().length];
        try {
            orientationMap[Orientation.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            orientationMap[Orientation.ANY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            orientationMap[Orientation.LANDSCAPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            orientationMap[Orientation.PORTRAIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            orientationMap[Orientation.SQUARE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Orientation = orientationMap;
    }
}
