/*
 * Lookup outcomes, each tagged with an int code; unset is 0.
 */
package unnamed;

public enum LookupResult2 {
    FOUND(1),
    MISSING(2),
    RESULT_NOT_SET(0);

    private final int value;

    LookupResult2(int value) {
        this.value = value;
    }
}
