/*
 * Passes the window's current attributes to ApiHelper.updateAttributes; window.getClass() throws
 * on a null window before anything else runs.
 */
package unnamed;

import android.view.Window;

public final class WindowFlagsSetter extends WindowAdjuster {
   @Override
   public void adjust(Window window) {
      window.getClass();
      ApiHelper.updateAttributes(window.getAttributes());
   }
}
