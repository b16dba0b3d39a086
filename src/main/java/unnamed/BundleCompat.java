/*
 * Reads a Parcelable from a Bundle by key. On API 34 and later it uses the API 34 helper; on older
 * versions it uses a plain lookup and returns null unless the value is a ParcelableState.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

public abstract class BundleCompat {
    public static Object getValue(Bundle bundle, String key) {
        if (Build.VERSION.SDK_INT >= 34) {
            return BundleCompatApi34.getParcelable(bundle, key);
        }
        Class clazz = ParcelableState.class;
        Parcelable obj = bundle.getParcelable(key);
        return clazz.isInstance(obj) ? obj : null;
    }
}
