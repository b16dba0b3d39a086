/*
 * Table from WcKind ordinal to case number, sized by WcKind.all(): ordinals 3, 4, 2, 5, 6, 0 and 1
 * get cases 1 through 7 in that order.
 */
package unnamed;

public abstract class WcKindSwitchMap {
    /**
     * Ordinals not listed keep the default 0.
     */
    public static final int[] mapping = new int[WcKind.all().length];

    static {
        try {
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
