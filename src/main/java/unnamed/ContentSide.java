/*
 * Four side choices: both, left, right, or none.
 */
package unnamed;

public enum ContentSide {
    BOTH,
    LEFT,
    RIGHT,
    NONE;

    ContentSide() {
    }
}
