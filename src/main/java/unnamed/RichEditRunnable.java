/*
 * Runnable that, when run, passes the captured text and position to a static RichEditText method.
 * Mode 0 calls RichEditText.c, and any other mode calls RichEditText.g.
 */
package unnamed;

import com.valrarix.richeditor2.RichEditText;

public final class RichEditRunnable implements Runnable {
   public final int mode;
   public final RichEditText text;
   public final int position;

   public RichEditRunnable(RichEditText text, int position, int mode) {
      this.mode = mode;
      this.text = text;
      this.position = position;
   }

   @Override
   public final void run() {
      int m = this.mode;
      int p = this.position;
      RichEditText t = this.text;
      switch(m) {
         case 0:
            RichEditText.c(t, p);
            return;
         default:
            RichEditText.g(t, p);
      }
   }
}
