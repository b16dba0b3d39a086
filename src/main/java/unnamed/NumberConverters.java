/*
 * Converts loosely typed numbers, from a call's argument array or a JSON object, into Integer
 * values that must be whole and inside int range. Argument conversion rejects bad input with
 * IllegalArgumentException, while JSON conversion answers null for anything it cannot use.
 */
package unnamed;

import org.json.JSONObject;

public abstract class NumberConverters {

    public static Boolean cachedFlag;
    public static final IntBounds intRange = new IntBounds(0, Integer.MAX_VALUE);

    /**
     * Reads only the argument at index 0; when getArgNumber finds nothing there, the result is
     * null rather than an error.
     */
    public static final Integer argToInteger(String paramName, Object[] args) {
        Number argNumber = getArgNumber(args, 0, paramName);
        if (argNumber == null) {
            return null;
        }
        double doubleValue = argNumber.doubleValue();
        // Testing through double accepts 5.0 as 5 but rejects 5.5 or 3e9; NaN and infinities also
        // fail, since their remainder by 1.0 is NaN.
        if (doubleValue % 1.0 != 0.0 || -2.147483648E9d > doubleValue || doubleValue > 2.147483647E9d) {
            throw new IllegalArgumentException(paramName + " must be an integer, was " + argNumber);
        }
        return Integer.valueOf((int) doubleValue);
    }

    public static final Number getArgNumber(Object[] args, int index, String paramName) {
        Object p = ArrayHelpers.getOrNull(index, args);
        if (p == null) {
            return null;
        }
        // Any non-number, such as the string "7", is rejected instead of parsed.
        Number number = p instanceof Number ? (Number) p : null;
        if (number == null) {
            throw new IllegalArgumentException(paramName + " must be a number, was " + p);
        }
        return number;
    }

    public static final Integer optIntegerFromJson(String key, JSONObject jsonObject) {
        Object optValue = jsonObject.opt(key);
        Number number = null;
        if (optValue instanceof Number) {
            number = (Number) optValue;
        }
        if (number == null) {
            return null;
        }
        double value = number.doubleValue();
        // Same whole-number and range test as argToInteger, but failure gives null: 2.5 or 4e9
        // become null while 12.0 becomes 12.
        if (value % 1.0 != 0.0 || value < -2.147483648E9d || value > 2.147483647E9d) {
            return null;
        }
        return Integer.valueOf((int) value);
    }
}
