/*
 * Routes incoming binder transactions with codes 2 to 5 to four abstract handlers, each of which
 * gets one Bundle read from the parcel. Subclasses implement the handlers, and the descriptor
 * string goes up to TransactionStub. Any other code returns false, so the caller sees it as not
 * handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends TransactionStub {
    public abstract void onFirstEvent(Bundle bd);

    public abstract void onFourthEvent(Bundle bd);

    public abstract void onSecondEvent(Bundle bd);

    public abstract void onThirdEvent(Bundle bd);

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        Bundle bd;
        // Each case reads the Bundle and calls ensureFullyRead on the parcel before it invokes the
        // handler. Code 2 maps to onFirstEvent, 3 to onSecondEvent, 4 to onThirdEvent and 5 to
        // onFourthEvent.
        switch (code) {
            case 2:
                bd = (Bundle) ParcelReader.readParcelable(data);
                ParcelReader.ensureFullyRead(data);
                onFirstEvent(bd);
                return true;
            case 3:
                bd = (Bundle) ParcelReader.readParcelable(data);
                ParcelReader.ensureFullyRead(data);
                onSecondEvent(bd);
                return true;
            case 4:
                bd = (Bundle) ParcelReader.readParcelable(data);
                ParcelReader.ensureFullyRead(data);
                onThirdEvent(bd);
                return true;
            case 5:
                bd = (Bundle) ParcelReader.readParcelable(data);
                ParcelReader.ensureFullyRead(data);
                onFourthEvent(bd);
                return true;
            default:
                return false;
        }
    }

    public BundleCallbackStub(String str) {
        super(str);
    }
}
