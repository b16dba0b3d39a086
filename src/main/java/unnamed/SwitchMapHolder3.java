/*
 * Lookup tables that turn each LayerMaskMode and LayerKind constant's ordinal into a fixed case
 * number starting at 1. A switch that indexes array[constant.ordinal()] therefore keeps its
 * numbering even if the enums' declaration order changes.
 */
package unnamed;

public abstract class SwitchMapHolder3 {
    public static final int[] $SwitchMap$unnamed$LayerMaskMode = new int[LayerMaskMode.values().length];
    public static final int[] $SwitchMap$unnamed$LayerKind;

    static {
        try {
            // Each store sits in its own try, so a constant missing at run time raises
            // NoSuchFieldError and is skipped. Its slot then keeps the default 0, which matches
            // none of the numbered cases.
            $SwitchMap$unnamed$LayerMaskMode[LayerMaskMode.MASK_MODE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerMaskMode[LayerMaskMode.MASK_MODE_SUBTRACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerMaskMode[LayerMaskMode.MASK_MODE_INTERSECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerMaskMode[LayerMaskMode.MASK_MODE_ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The table is sized from LayerKind.values() before it is filled; if SOLID's ordinal were
        // 2, index 2 would hold 3.
        $SwitchMap$unnamed$LayerKind = new int[LayerKind.values().length];
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.SHAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.PRE_COMP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.SOLID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.NULL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayerKind[LayerKind.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
