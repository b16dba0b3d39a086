/*
 * Stores a value in a Bundle under the fixed key "value", keeping doubles and longs typed and
 * turning anything else into its string form, and reads a keyed value back with a type check.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleValues {
    public static final ValueConverter converter = new ValueConverter(6);

    public static void putValue(Bundle bundle, Object value) {
        if(value instanceof Double) {
            bundle.putDouble("value", ((Number)value).doubleValue());
            return;
        }
        if(value instanceof Long) {
            bundle.putLong("value", ((Number)value).longValue());
            return;
        }
        // Any other type, e.g. Integer 5, is stored as the string "5"; a null value throws on
        // toString.
        bundle.putString("value", value.toString());
    }

    public static Object getValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object stored = bundle.get(key);
        if(stored == null) {
            return defaultValue;
        }
        // A stored value of the wrong type is reported and yields null, not the default, so
        // callers get null for a type mismatch but the default for a missing key.
        if(type.isAssignableFrom(stored.getClass())) {
            return stored;
        }
        String expectedName = type.getCanonicalName();
        String actualName = stored.getClass().getCanonicalName();
        CoroutineErrors.report("Invalid conditional user property field type. \'" + key + "\' expected [" + expectedName + "] but was [" + actualName + "]");
        return null;
    }
}
