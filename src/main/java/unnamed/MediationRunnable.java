/*
 * Runnable that captures a mediation handler, container view, listener and activity. When run, it
 * passes all four to one of two static methods on com.applovin.impl.mediation.h, chosen by mode.
 * Mode 0 calls h.e, and any other mode, such as 1 or -1, calls h.a.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public final class MediationRunnable implements Runnable {
   public final int mode;
   public final com.applovin.impl.mediation.h mediationHandler;
   public final ViewGroup container;
   public final MediationListener listener;
   public final Activity activity;

   public MediationRunnable(com.applovin.impl.mediation.h mediationHandler, ViewGroup container, MediationListener listener, Activity activity, int mode) {
      this.mode = mode;
      this.mediationHandler = mediationHandler;
      this.container = container;
      this.listener = listener;
      this.activity = activity;
   }

   @Override
   public final void run() {
      // Fields are read into locals and passed in the order handler, container, listener,
      // activity.
      int m = this.mode;
      Activity a = this.activity;
      MediationListener l = this.listener;
      ViewGroup c = this.container;
      com.applovin.impl.mediation.h mh = this.mediationHandler;
      switch(m) {
         case 0:
            com.applovin.impl.mediation.h.e(mh, c, l, a);
            return;
         default:
            com.applovin.impl.mediation.h.a(mh, c, l, a);
            return;
      }
   }
}
