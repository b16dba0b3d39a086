/*
 * Holds mutable listener and target references plus start coordinates, offsets and scale, with no
 * behavior of its own.
 */
package unnamed;

public final class MotionState {
    public Object listener;
    public Object target;
    public float startX;
    public float startY;
    public float offsetX;
    public float offsetY;
    public float scale;
}
