/*
 * Maps one (x, y) pair of a float array through an Android Matrix in place. The holder supplies a
 * two-float scratch buffer as primary and the matrix as secondary.
 */
package unnamed;

import android.graphics.Matrix;

public final class MatrixPointTransform extends PointArrayTransform {

    public MatrixPointTransform(float[] fArr) {
        super(fArr);
    }

    @Override
    public final void transformPoints(MultiTypeHolder multiTypeHolder, int i) {
        float f = this.points[i];
        float[] fArr = this.points;
        int next = i + 1;
        float f2 = fArr[next];
        // The pair at i and i + 1 is copied into the holder's buffer, so the buffer needs at least
        // two slots and i + 1 must lie within points.
        float[] buffer = (float[]) multiTypeHolder.primary;
        buffer[0] = f;
        buffer[1] = f2;
        ((Matrix) multiTypeHolder.secondary).mapPoints(buffer);
        // The mapped point comes back packed: x in the high 32 bits, y in the low 32 bits.
        long packed = PointMath.pack(buffer[0], buffer[1]);
        this.points[i] = Float.intBitsToFloat((int) (packed >> 32));
        this.points[next] = Float.intBitsToFloat((int) (packed & 4294967295L));
    }
}
