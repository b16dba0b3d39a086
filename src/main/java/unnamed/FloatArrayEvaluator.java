/*
 * Animation evaluator that blends two eight-element float arrays element by element. It returns a
 * new array on each call and never writes to either input.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class FloatArrayEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        float[] startFloat = (float[]) startValue;
        float[] endFloat = (float[]) endValue;
        // Both inputs need at least eight elements, or the reads throw
        // ArrayIndexOutOfBoundsException; extra elements are ignored. By the formula below, with
        // start 0, end 10 and fraction 0.25, an element comes out as 2.5.
        float[] floatoading = new float[8];
        // linearInterpolation = startFloat + fraction * (endFloat - startFloat)
        floatoading[0] = MathUtils.lerp(startFloat[0], endFloat[0], fraction);
        floatoading[1] = MathUtils.lerp(startFloat[1], endFloat[1], fraction);
        floatoading[2] = MathUtils.lerp(startFloat[2], endFloat[2], fraction);
        floatoading[3] = MathUtils.lerp(startFloat[3], endFloat[3], fraction);
        floatoading[4] = MathUtils.lerp(startFloat[4], endFloat[4], fraction);
        floatoading[5] = MathUtils.lerp(startFloat[5], endFloat[5], fraction);
        floatoading[6] = MathUtils.lerp(startFloat[6], endFloat[6], fraction);
        floatoading[7] = MathUtils.lerp(startFloat[7], endFloat[7], fraction);
        return floatoading;
    }
}
