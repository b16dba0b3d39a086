/*
 * Groups a custom tabs service, its callback and a component name in final fields, together with a
 * lock object created separately for each holder.
 */
package unnamed;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsService;

public final class SessionHolder
{
    public final ICustomTabsService service;
    public final CustomTabsCallback callback;
    public final ComponentName componentName;
    public final Object lock;

    public SessionHolder(ICustomTabsService icustomtabsservice, CustomTabsCallback customtabscallback, ComponentName componentname)
    {
        lock = new Object();
        service = icustomtabsservice;
        callback = customtabscallback;
        componentName = componentname;
    }
}
