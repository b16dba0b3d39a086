/*
 * Four corners, each with a fixed index from 0 at top-left clockwise to 3.
 */
package unnamed;

public enum Corner {
    TOP_LEFT(0),
    TOP_RIGHT(1),
    BOTTOM_RIGHT(2),
    BOTTOM_LEFT(3);

    private final int index;

    Corner(int i) {
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }
}
