/*
 * Binder-backed proxy that passes the binder, descriptor and id to RemoteService unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends RemoteService implements ServiceCallbacks {

  public RemoteServiceProxy(IBinder binder, String descriptor, int id) {
    super(binder, descriptor, id);
  }
}
