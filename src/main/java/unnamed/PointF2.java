/*
 * Holds a mutable float point and measures a wrapped angular difference from it toward a Segment.
 */
package unnamed;

public final class PointF2 {
    public float x;
    public float y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Takes the angle from this point to the segment's getX/getY, subtracts the angle from this
     * point to start[0], start[1], and wraps the difference by AngleMath.PERIOD; a result within
     * 1e-4 below the period is returned as 0.
     */
    public float distanceTo(Segment parallelOnPlane) {
        float px = parallelOnPlane.getX();
        float x0 = this.x;
        float py = parallelOnPlane.getY();
        float y0 = this.y;
        float angleToCurrent = AngleMath.angle(px - x0, py - y0);
        float[] start = parallelOnPlane.start;
        float sqCrossProductMagnitude = angleToCurrent - AngleMath.angle(start[0] - x0, start[1] - y0);
        float period = AngleMath.PERIOD;
        float result = AngleMath.wrap(sqCrossProductMagnitude, period);
        // Results within 1e-4 below the period count as zero.
        return result > period - 1.0E-4f ? 0.0f : result;
    }

    public PointF2() {}
}
