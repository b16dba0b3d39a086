/*
 * Declares a single conversion from an IBinder to an object chosen by the implementer.
 */
package unnamed;

import android.os.IBinder;

public interface BinderConverter {
    Object fromBinder(IBinder iBinder);
}
