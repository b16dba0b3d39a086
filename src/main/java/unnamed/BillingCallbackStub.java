/*
 * Binder stub for the billing override callback interface that forwards transaction code 1, with
 * the int it carries, to the wrapped callback.
 */
package unnamed;

import android.os.Parcel;

public final class BillingCallbackStub extends BinderStub {
   public final BillingCallback callback;

   public BillingCallbackStub(BillingCallback callback) {
      super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 3);
      this.callback = callback;
   }

   @Override
   public final boolean handleFallbackTransaction(int code, Parcel data, Parcel reply) {
      if (code == 1) {
         int result = data.readInt();
         // Checked before the callback runs.
         enforceNoUnreadData(data);
         this.callback.onResult(result);
         return true;
      }

      // Any other code returns false and stays unhandled here.
      return false;
   }
}
