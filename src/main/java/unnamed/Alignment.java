/*
 * Declares four alignment constants; the empty constructor adds no per-constant state.
 */
package unnamed;

public enum Alignment {

    NONE,
    START,
    END,
    CENTER;

    Alignment() {

    }
}
