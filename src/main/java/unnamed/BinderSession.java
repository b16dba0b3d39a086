/*
 * Concrete BinderProxy over a binder, package name and API version.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderProxy {

    public BinderSession(final IBinder binder,
                         final String pkgName, final int apiVersion) {
        super(binder, pkgName, apiVersion);
    }

}
