/*
 * Runnable that carries a connection callback and a selector choosing what to do with the
 * callback's service manager when run. Selector 0 unbinds. Selector 1 handles a lost connection.
 * Any other value unbinds and then rebinds, unless the attempt limit has been reached.
 */
package unnamed;

import android.util.Log;

public final class ServiceConnectionTask implements Runnable {
    public final int selector;
    public final ConnectionCallback owner;

    public ServiceConnectionTask(ConnectionCallback callback, int i) {
        this.selector = i;
        this.owner = callback;
    }

    @Override
    public final void run() {
        int i = this.selector;
        ConnectionCallback callback = this.owner;
        switch (i) {
            case 0:
                callback.manager.unbind(true);
                break;
            case 1:
                ServiceConnectionManager manager = callback.manager;
                // Release and notification happen only if a service was held, so a repeated
                // disconnect does not notify twice. bound is cleared in either case.
                if (manager.service != null) {
                    manager.releaseService();
                    manager.service = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    manager.notifyOnDisconnected();
                }
                manager.bound = false;
                break;
            default:
                ServiceConnectionManager manager2 = callback.manager;
                manager2.unbind(true);
                // Example: with bindAttempts at 4 it rebinds, and at 5 it stops rebinding for
                // good.
                if (manager2.bindAttempts >= 5) {
                    Log.w("ServiceConnMgrImpl", "Bind attempts exceeded, not rebinding.");
                    manager2.stopRebinding();
                    break;
                } else {
                    // Level 4 is Log.INFO, so the attempt message is built only when info logging
                    // is enabled.
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "Rebinding to service, attempt " + manager2.bindAttempts);
                    }
                    manager2.rebind(null);
                    break;
                }
        }
    }
}
