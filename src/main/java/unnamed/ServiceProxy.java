/*
 * Binder client with four calls that each create a remote object. Every method writes its
 * arguments into a request parcel and transacts with a fixed code. It then reads one strong binder
 * from the reply and turns it into a RemoteWrapper through asInterface. The write order in each
 * method is the wire format, so it must match what the service reads for that code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy extends BinderProxy {
  public final RemoteWrapper createAdLoader(RemoteWrapperStub wrapper, String adUnitId, int i2) throws RemoteException {

      Parcel parcel = obtainRequest();
      ParcelWriter.writeBinder(parcel, wrapper);
      parcel.writeString(adUnitId);
      parcel.writeInt(i2);

      // Transaction code 2; the other calls use 4, 7 and 8, each with its own argument layout.
      Parcel reply = transactAndRead(parcel, 2);
      RemoteWrapper result = RemoteWrapperStub.asInterface(reply.readStrongBinder());
      // The reply is recycled only after its binder has been read. A RemoteException from the
      // transaction leaves before this line.
      reply.recycle();
      return result;
    }

  public final RemoteWrapper createBannerAd(RemoteWrapperStub wrapper, String adUnitId, int i2) throws RemoteException {
      Parcel data = obtainRequest();
      ParcelWriter.writeBinder(data, wrapper);
      data.writeString(adUnitId);
      data.writeInt(i2);
      Parcel reply = transactAndRead(data, 4);
      RemoteWrapper result = RemoteWrapperStub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return result;
    }

  public final RemoteWrapper createInterstitialAd(RemoteWrapperStub wrapper, String adUnitId, boolean flag, long value) throws RemoteException {
      Parcel data = obtainRequest();
      ParcelWriter.writeBinder(data, wrapper);
      data.writeString(adUnitId);
      // The boolean is sent as an int: 1 for true, 0 for false.
      data.writeInt(flag ? 1 : 0);
      data.writeLong(value);
      Parcel reply = transactAndRead(data, 7);
      RemoteWrapper result = RemoteWrapperStub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return result;
    }

  public final RemoteWrapper createNativeAd(RemoteWrapperStub wrapper, String adUnitId, int i2, RemoteWrapperStub extra) throws RemoteException {
      Parcel data = obtainRequest();
      ParcelWriter.writeBinder(data, wrapper);
      data.writeString(adUnitId);
      data.writeInt(i2);
      // The second binder follows the int, so the service must read it last.
      ParcelWriter.writeBinder(data, extra);
      Parcel reply = transactAndRead(data, 8);
      RemoteWrapper result = RemoteWrapperStub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return result;
    }

  /**
   * The binder, descriptor and code go to BinderProxy unchanged.
   */
  public ServiceProxy(IBinder iBinder, String descriptor, int code) {
    super(iBinder, descriptor, code);
  }
}
