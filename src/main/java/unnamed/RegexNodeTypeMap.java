/*
 * Lookup table from RegexOp ordinals to case numbers 1 to 19, filled once at class load, so that a
 * switch can index it instead of depending on ordinals directly. Slots for ops given no number
 * stay 0. Each assignment has its own try, so a RegexOp constant missing at runtime raises
 * NoSuchFieldError and skips only that entry.
 */
package unnamed;

public abstract class RegexNodeTypeMap {
    /**
     * Sized by values().length so every ordinal has a slot, and a slot left at 0 means no mapping.
     */
    public static final int[] $SwitchMap$unnamed$RegexOp = new int[RegexOp.values().length];

    static {
        try {
            // STAR maps to 1 wherever it sits in RegexOp; reordering the enum changes ordinals but
            // not these numbers.
            $SwitchMap$unnamed$RegexOp[RegexOp.STAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.PLUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.QUEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.REPEAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.NO_MATCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.EMPTY_MATCH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.CONCAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.ALTERNATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.LITERAL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.ANY_CHAR_NOT_NL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.ANY_CHAR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.CAPTURE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.BEGIN_TEXT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.END_TEXT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.BEGIN_LINE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.END_LINE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.WORD_BOUNDARY.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.NO_WORD_BOUNDARY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // CHAR_CLASS is the last entry at 19; any new op needs its own entry, or its slot reads 0.
        try {
            $SwitchMap$unnamed$RegexOp[RegexOp.CHAR_CLASS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
    }
}
