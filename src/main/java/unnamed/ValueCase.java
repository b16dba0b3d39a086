/*
 * Enumerates value cases, each carrying an integer code; VALUEMODE_NOT_SET is 0.
 */
package unnamed;

public enum ValueCase {
    ORDER(2),
    ARRAY_CONFIG(3),
    VALUEMODE_NOT_SET(0),
    ;

    private final int value;

    private ValueCase(int value) {
        this.value = value;
    }

}
