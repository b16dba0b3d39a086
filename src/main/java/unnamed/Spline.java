/*
 * Abstract curve evaluated at a parameter, with a factory that picks a concrete curve by
 * interpolation type. create turns single-knot input into a ConstantCurve, maps type 0 to
 * MonotonicCurve, and sends type 1 and any unknown type to ArcLengthCurve.
 */
package unnamed;

public abstract class Spline {
    public abstract void fillDerivatives(double x, double[] derivatives);

    public abstract void fillFloatValues(double x, float[] values);

    public abstract void fillValues(double x, double[] values);

    public abstract double getDerivative(double x);

    public abstract double[] getKnots();

    public abstract double getValue(double t);

    public static Spline create(int splineInterpolation, double[] xs, double[][] ys_) {
        // One knot forces type 2 whatever was asked; for example xs {0.5} with ys_ {{1, 2}} yields
        // a ConstantCurve at time 0.5 holding {1, 2}.
        if (xs.length == 1) {
            splineInterpolation = 2;
        }
        switch (splineInterpolation) {
            case 0:
                return new MonotonicCurve(xs, ys_);
            case 1:
            default:
                ArcLengthCurve arcCurve = new ArcLengthCurve();
                // The buffer has one slot per value in a point, taken from the first row; an empty
                // ys_ throws here.
                arcCurve.buffer = new double[ys_[0].length];
                arcCurve.times = xs;
                arcCurve.values = ys_;
                if (ys_[0].length > 2) {
                    double d = 0.0d;
                    int i = 0;
                    while (i < xs.length) {
                        double d2 = ys_[i][0];
                        if (i > 0) {
                            Math.hypot(d2 - d, d2 - d);
                        }
                        i++;
                        d = d2;
                    }
                }
                return arcCurve;
            case 2:
                // With more than one knot this is reached only when type 2 is asked for directly,
                // and the curve keeps just the first knot and its row; an empty xs throws here.
                double time = xs[0];
                double[] pointValues = ys_[0];
                ConstantCurve constantCurve = new ConstantCurve();
                constantCurve.time = time;
                constantCurve.value = pointValues;
                return constantCurve;
        }
    }
}
