/*
 * Receives IPC calls for the status callback interface and hands them to a local handler.
 * Transaction 2 carries an int status and a string, which are wrapped in a ScriptEvaluator and
 * passed to the handler's onResult. The interface descriptor query (INTERFACE_TRANSACTION) and
 * code 16777215 are answered directly, and every other code goes to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderStub2 extends Binder implements IStatusCallback {
   public final StatusCallbackHandler callback;

   public BinderStub2(StatusCallbackHandler callback) {
      super();
      this.callback = callback;
      this.attachInterface(this, IStatusCallback.DESCRIPTOR);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = IStatusCallback.DESCRIPTOR;
      // The caller's interface token is checked only for codes from 1 to 16777215, so the
      // descriptor query is answered without one.
      if (code >= 1 && code <= 16777215) {
         data.enforceInterface(descriptor);
      }

      if (code == 1598968902) {
         reply.writeString(descriptor);
         return true;
      } else if (code == 16777215) {
         reply.writeNoException();
         reply.writeInt(1);
         return true;
      } else if (code != 2) {
         return super.onTransact(code, data, reply, flags);
      } else {
         int statusCode = data.readInt();
         String message = data.readString();
         // Clearing the calling identity makes the handler run as this process. The finally block
         // restores the identity even if onResult throws.
         long identity = Binder.clearCallingIdentity();

         try {
            this.callback.onResult(new ScriptEvaluator(statusCode, message));
         } finally {
            Binder.restoreCallingIdentity(identity);
         }

         reply.writeNoException();
         return true;
      }
   }
}
