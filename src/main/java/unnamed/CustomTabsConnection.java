/*
 * Passes a Custom Tabs service interface and its component name to TabsSessionBase and adds no
 * behavior of its own.
 */
package unnamed;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsService;

public final class CustomTabsConnection extends TabsSessionBase {
   public CustomTabsConnection(ICustomTabsService service, ComponentName componentName) {
      super(service, componentName);
   }
}
