/*
 * Binder proxy that passes its binder, descriptor and code to the base proxy unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinder extends InterfaceProxy {
    public ServiceBinder(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
