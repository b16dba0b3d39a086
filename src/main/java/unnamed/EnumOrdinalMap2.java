/*
 * The table is sized to the number of EnumValues. Each entry is set in its own try, so one missing
 * field does not stop the rest, and ordinals not set here keep Java's default of 0.
 */
package unnamed;

// Maps EnumValues ordinals to the case labels used by switch statements over that enum.
public abstract class EnumOrdinalMap2 {

    public static final int[] ordinalMap = new int[EnumValues.getValues().length];

    static {
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError nsf) { }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError nsf) { }
    }

}
