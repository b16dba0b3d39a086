/*
 * Table mapping an index to a dense switch case number, filled once at class load.
 */
package unnamed;

public abstract class SwitchIndexMap {
    public static final int[] indexMap;

    static {
        // The array gets one slot per EnumValues.all() entry, and unlisted slots stay 0. Slot 3
        // maps to case 1, and slot 0 to case 6.
        int[] iArr = new int[EnumValues.all().length];
        indexMap = iArr;
        try {
            iArr[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
