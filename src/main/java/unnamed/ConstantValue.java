/*
 * A spline whose output never depends on x: lookups read the stored values array, and the scalar
 * value serves only as its single knot.
 */
package unnamed;

/**
 * Curve that always yields a single constant value.
 */
public final class ConstantValue extends Spline {

    public double value;
    public double[] values;

    @Override
    public final double[] getKnots() {
        return new double[]{value};
    }

    @Override
    public final double getValue(double x) {
        // Reads only the first element, so values must hold at least one entry.
        return values[0];
    }

    @Override
    public final void fillDerivatives(double x, double[] derivatives) {
        System.arraycopy(values, 0, derivatives, 0, values.length);
    }

    @Override
    public final void fillFloatValues(double x, float[] floats) {
        // Each double is narrowed to float; floats must be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            floats[i] = (float) values[i];
        }
    }

    @Override
    public final double getDerivative(double x) {
        return 0;
    }

    @Override
    public final void fillValues(double qy, double[] values) {
        for (int i = 0; i < this.values.length; i++) {
            values[i] = 0;
        }
    }
}
