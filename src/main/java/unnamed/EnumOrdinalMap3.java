/*
 * Maps MappedKind ordinals to case labels for a switch: ordinal 3 gets label 1, 4 gets 2, 2 gets
 * 3, 5 gets 4, 6 gets 5, 0 gets 6 and 1 gets 7.
 */
package unnamed;

// Switch map from the ordinals of MappedKind to case labels.
public abstract class EnumOrdinalMap3 {
    /**
     * The array is sized by the value count, and any slot not assigned below keeps 0.
     */
    public static final int[] SWITCH_MAP = new int[MappedKind.allValues().length];

    static {
        try {
            SWITCH_MAP[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
