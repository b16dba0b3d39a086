/*
 * Passes its binder, string and int unchanged to BinderProxy's constructor.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinder extends BinderProxy
{

    public RemoteBinder(IBinder ibinder, String s, int i)
    {
        super(ibinder, s, i);
    }
}
