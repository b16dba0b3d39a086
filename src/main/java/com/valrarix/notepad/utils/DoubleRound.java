/*
 * Rounds a double to the given decimal places. For example, 3.14159 at precision 2 becomes 314 /
 * 100 = 3.14.
 */
package com.valrarix.notepad.utils;


public class DoubleRound {

    public static double round(double value, int precision) {
        if (precision >= 0) {
            // A precision of 0 gives scale 1, which is plain rounding to a whole number.
            long scale = (long) Math.pow(10, precision);
            return (double) Math.round(value * scale) / scale;
        }
        throw new IllegalArgumentException("precision must not be negative");
    }

}
