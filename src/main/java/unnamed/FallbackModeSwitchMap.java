/*
 * Maps each FallbackMode ordinal to a case number for switch statements: NONE 1, ESTIMATE 2,
 * PREVIOUS 3, and 0 for any other constant.
 */
package unnamed;

public abstract class FallbackModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$FallbackMode;

    static {
        int[] iArr = new int[FallbackMode.values().length];
        // Each lookup sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError, leaves its slot 0 and does not skip the rest.
        try {
            iArr[FallbackMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[FallbackMode.ESTIMATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[FallbackMode.PREVIOUS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$FallbackMode = iArr;
    }
}
