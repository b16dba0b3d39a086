/*
 * Passes binder, descriptor and code to BinderProxy unchanged and adds only the
 * RemoteServiceContract type.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy2 extends BinderProxy implements RemoteServiceContract {
    public RemoteServiceProxy2(final IBinder binder, final String descriptor, final int code) {
        super(binder, descriptor, code);
    }
}
