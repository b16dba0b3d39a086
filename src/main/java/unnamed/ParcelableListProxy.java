/*
 * Binder client proxy that sends a list of parcelable items to the remote service in one
 * transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class ParcelableListProxy extends RemoteProxy implements ParcelableListService {
  public ParcelableListProxy(IBinder binder, String interfaceDesc, int transactionId) {
    super(binder, interfaceDesc, transactionId);
  }

  @Override
  public final void sendItems(List items) throws RemoteException {
    Parcel parcel = obtainParcel();
    // writeTypedList writes the count and then each item, or -1 for a null list.
    parcel.writeTypedList(items);
    transact(parcel);
  }
}
