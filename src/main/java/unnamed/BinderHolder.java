package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A simple holder of an IBinder, that otherwise drops any other functionality expected from IInterfaces.
 */
public final class BinderHolder implements IInterface {
    public BinderHolder(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final IBinder binder;
}
