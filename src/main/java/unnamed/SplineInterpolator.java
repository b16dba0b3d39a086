/*
 * A piecewise-linear curve through knots xs, where ys holds one row per knot and one column per
 * dimension. getValue and getDerivative use column 0 only; fillDerivatives and fillFloatValues
 * write every column's value, and fillValues writes every column's segment slope. Outside the knot
 * range, values follow the end segment's slope, which fillDerivatives and fillFloatValues get by
 * calling fillValues into the shared slopes array, so that array must have at least as many
 * entries as ys has columns and is overwritten by those calls. The code reads xs as ascending,
 * with a ys row for each knot.
 */
package unnamed;

public final class SplineInterpolator extends Spline {

    /**
     * Knot positions; index i pairs with row ys[i].
     */
    public double[] xs;
    /**
     * Scratch buffer that holds the end slopes last written by fillValues during extrapolation.
     */
    public double[] slopes;
    /**
     * One row per knot; column count sets how many results the fill methods write.
     */
    public double[][] ys;

    @Override
    public final double[] getKnots() {
        // Returns the array itself, so changes the caller makes to it alter this curve.
        return this.xs;
    }

    @Override
    public final double getDerivative(double x) {
        // After clamping x, returns the column 0 slope of the first segment whose right knot is at
        // or beyond x, so an inner knot gets its left segment's slope. Example: xs {0, 2, 4},
        // column 0 {0, 4, 4}: x = 2 gives (4 - 0) / 2 = 2, and x = 5 clamps to 4 and gives 0.
        double[] xArray = this.xs;
        int length = xArray.length;
        double firstX = xArray[0];

        // Clamp x to [firstX, lastX]
        if (x < firstX) {
            x = firstX;
        } else {
            double lastX = xArray[length - 1];
            if (x >= lastX) {
                x = lastX;
            }
        }

        for (int index = 0; index < length - 1; index++) {
            double nextX = xArray[index + 1];
            if (x <= nextX) {
                double range = nextX - xArray[index];
                double nextY = this.ys[index + 1][0];
                double currentY = this.ys[index][0];
                return (nextY - currentY) / range;
            }
        }
        // Reached only when no segment matches: a single knot, where the loop does not run, or a
        // NaN x.
        return 0.0D;
    }

    @Override
    public final double getValue(double x) {
        double[] xArray = this.xs;
        int length = xArray.length;
        double xStart = xArray[0];
        // Extrapolate linearly before the first knot
        if (x <= xStart) {
            // Example: xs {0, 2}, column 0 {1, 5}: slope 2, so x = -1 gives 2 * (-1) + 1 = -1.
            double yStart = this.ys[0][0];
            return this.getDerivative(xStart) * (x - xStart) + yStart;
        }

        double xEnd = xArray[length - 1];
        // Extrapolate linearly after the last knot
        if (x >= xEnd) {
            // With a single knot the end slope is 0, so both extrapolations return that knot's
            // value.
            double yEnd = this.ys[length - 1][0];
            return this.getDerivative(xEnd) * (x - xEnd) + yEnd;
        }

        for (int index = 0; index < length - 1; index++) {
            double currentX = xArray[index];
            if (x == currentX) {
                return this.ys[index][0];
            }
            double nextX = xArray[index + 1];
            if (x < nextX) {
                // t runs from 0 at the left knot toward 1 at the right. Example: xs {0, 2}, column
                // 0 {1, 5}, x = 0.5: t = 0.25, giving 5 * 0.25 + 0.75 * 1 = 2.
                double t = (x - currentX) / (nextX - currentX);
                double yStart = this.ys[index][0];
                return this.ys[index + 1][0] * t + (1.0D - t) * yStart;
            }
        }
        // Reached only for a NaN x, which fails every comparison above.
        return 0.0D;
    }

    // Fills results with the interpolated values at x, extrapolating linearly outside the knots
    @Override
    public final void fillDerivatives(double x, double[] results) {
        // Despite the name, writes interpolated values, not slopes, into results, which needs one
        // slot per column.
        double[] xArray = this.xs;
        int length = xArray.length;
        int dimensions = this.ys[0].length;

        if (x <= xArray[0]) {
            // Extrapolating before first point
            this.fillValues(xArray[0], this.slopes);

            // Moves back from the first knot along the first segment's slopes that fillValues just
            // wrote into the shared buffer.
            for (int dim = 0; dim < dimensions; dim++) {
                results[dim] = (x - xArray[0]) * this.slopes[dim] + this.ys[0][dim];
            }

        } else if (x >= xArray[length - 1]) {
            // Extrapolating after last point
            this.fillValues(xArray[length - 1], this.slopes);

            // Moves on from the last knot along the last segment's slopes.
            for (int dim = 0; dim < dimensions; dim++) {
                results[dim] = (x - xArray[length - 1]) * this.slopes[dim] + this.ys[length - 1][dim];
            }
        } else {
            // Interpolating between two points
            int index = 0;
            // Scans segments in order and stops at the first whose right knot lies past x; a
            // strictly inner x always finds one.
            while (index < length - 1) {
                if (x == xArray[index]) {
                    for (int dim = 0; dim < dimensions; dim++) {
                        results[dim] = this.ys[index][dim];
                    }
                }

                if (x < xArray[index + 1]) {
                    // Linear interpolation formula
                    double t = (x - xArray[index]) / (xArray[index + 1] - xArray[index]);

                    // Same weighting as getValue, applied to each column.
                    for (int dim = 0; dim < dimensions; dim++) {
                        results[dim] = this.ys[index + 1][dim] * t + (1.0D - t) * this.ys[index][dim];
                    }
                    break;
                }

                index++;
            }
        }
    }

    @Override
    public final void fillFloatValues(double x, float[] results) {
        // Same cases as fillDerivatives but narrows each result to float; slopes aliases the
        // shared buffer, so fillValues writes into it.
        double[] slopes = this.slopes;
        double[] xArray = this.xs;
        int length = xArray.length;
        int columns = this.ys[0].length;

        // Case 1: x <= first x value
        if (x <= xArray[0]) {
            // For x at or before the first knot, fillValues clamps to it and writes the first
            // segment's slopes.
            this.fillValues(xArray[0], slopes);  // calculate slopes at first point

            for (int col = 0; col < columns; col++) {
                results[col] = (float) ((x - xArray[0]) * slopes[col] + this.ys[0][col]);
            }
            return;
        }

        // Case 2: x >= last x value
        int lastIndex = length - 1;
        double lastX = xArray[lastIndex];
        if (x >= lastX) {
            this.fillValues(lastX, slopes); // calculate slopes at last point

            for (int col = 0; col < columns; col++) {
                results[col] = (float) ((x - xArray[lastIndex]) * slopes[col] + this.ys[lastIndex][col]);
            }
            return;
        }

        // Case 3: find segment to interpolate
        for (int segment = 0; segment < length - 1; segment++) {
            if (x == xArray[segment]) {
                for (int col = 0; col < columns; col++) {
                    results[col] = (float) this.ys[segment][col];
                }
            }
            double nextX = xArray[segment + 1];
            if (x < nextX) {
                double leftX = xArray[segment];
                double s = (x - leftX) / (nextX - leftX);

                for (int col = 0; col < columns; col++) {
                    double leftY = this.ys[segment][col];
                    results[col] = (float) (this.ys[segment + 1][col] * s + (1.0D - s) * leftY);
                }
                return;
            }
        }
    }

    // Fills results with the slopes of the segment containing x, clamped to the knot range
    @Override
    public final void fillValues(double x, double[] results) {
        // Despite the name, writes per-column slopes of the segment holding the clamped x into
        // results.
        double[] xArray = this.xs;
        int length = xArray.length;
        int dimensions = this.ys[0].length;

        // Clamp x to [firstX, lastX]
        if (x <= xArray[0]) {
            x = xArray[0];
        } else {
            double lastX = xArray[length - 1];
            if (x >= lastX) {
                x = lastX;
            }
        }

        // Takes the first segment whose right knot is at or past x, so an inner knot gets its left
        // segment's slope. Example: xs {0, 2, 4}, column 0 {0, 4, 4}: x = 3 gives (4 - 4) / 2 = 0.
        for (int index = 0; index < length - 1; index++) {
            int nextIndex = index + 1;
            double rightX = xArray[nextIndex];
            if (x <= rightX) {
                double range = rightX - xArray[index];

                for (int col = 0; col < dimensions; col++) {
                    double leftY = this.ys[index][col];
                    results[col] = (this.ys[nextIndex][col] - leftY) / range;
                }
                // results stays untouched with a single knot or a NaN x, since no segment matches.
                break;
            }
        }
    }
}
