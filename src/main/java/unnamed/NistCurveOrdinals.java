/*
 * Maps the ordinal of each NIST curve constant to switch label 1, 2 or 3 and leaves all other
 * CurveType ordinals at 0. Each catch lets initialization continue when a constant is absent at
 * run time.
 */
package unnamed;

public abstract class NistCurveOrdinals {
    public static final int[] $SwitchMap$unnamed$CurveType = new int[CurveType.values().length];

    static {
        try {
            $SwitchMap$unnamed$CurveType[CurveType.NIST_P256.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CurveType[CurveType.NIST_P384.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CurveType[CurveType.NIST_P521.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
