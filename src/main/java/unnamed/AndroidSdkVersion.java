/*
 * Reads the device API level once, when the class loads, and keeps it in sdkInt. It uses
 * reflection, so the class still loads when android.os.Build cannot be found.
 */
package unnamed;

public abstract class AndroidSdkVersion {
    public static final Integer sdkInt;

    // Reads Build.VERSION.SDK_INT reflectively; null when unavailable or not positive.
    static {
        Integer value = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            // A field value that is not an Integer leaves value null.
            value = obj instanceof Integer ? (Integer) obj : value;
        } catch (Throwable unused) {
        }
        // Zero or negative levels count as unknown, so sdkInt is null.
        sdkInt = (value == null || value.intValue() <= 0) ? null : value;
    }
}
