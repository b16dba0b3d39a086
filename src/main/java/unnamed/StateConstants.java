/*
 * Holds shared Marker constants for states and maps a zero-based ordinal to a state number.
 */
package unnamed;

public abstract class StateConstants {
    public static final Marker regState = new Marker("STATE_REG", 9);
    public static final Marker completedState = new Marker("STATE_COMPLETED", 9);
    public static final Marker cancelledState = new Marker("STATE_CANCELLED", 9);
    public static final Marker noResultState = new Marker("NO_RESULT", 9);
    public static final Marker paramClauseState = new Marker("PARAM_CLAUSE_0", 9);

    public static int findStateByOrdinal(int ordinal) {
        for (int state : new int[]{1, 2, 3}) {
            // Ordinals 0, 1 and 2 map to 1, 2 and 3; anything else, such as 5 or -1, falls back to
            // 1.
            if (state - 1 == ordinal) {
                return state;
            }
        }
        return 1;
    }
}
