/*
 * Accessibility delegate for a time picker's clock face that sets a label chosen by mode and
 * replaces each node's content description with the current value. Mode 0 reports the display hour
 * from the TimeState, using a string resource picked by its format; any other mode reports the
 * minute.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class ClockAccessibilityDelegate extends LabeledAccessibilityDelegate {
   public final int mode;
   public final com.google.android.material.timepicker.g picker;

   public ClockAccessibilityDelegate(com.google.android.material.timepicker.g picker, Context context, int mode) {
      super(context, labelResFor(mode));
      this.mode = mode;
      this.picker = picker;
   }

   /**
    * Mode 1 gets its own label resource, while mode 0 and every other mode share the other one.
    */
   private static int labelResFor(int mode) {
      int labelRes;
      if (mode == 1) {
         labelRes = 2131952052;
      } else {
         labelRes = 2131952050;
      }

      return labelRes;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo info) {
      int mode = this.mode;
      com.google.android.material.timepicker.g picker = this.picker;
      switch(mode) {
         case 0:
            super.onInitializeAccessibilityNodeInfo(view, info);
            Resources resources = view.getResources();
            TimeState time = picker.b;
            int descriptionRes;
            // Format 1 selects the first description string and any other format the second; both
            // are filled with the display hour as text.
            if (time.format == 1) {
               descriptionRes = 2131952049;
            } else {
               descriptionRes = 2131952051;
            }

            info.setContentDescription(resources.getString(descriptionRes, String.valueOf(time.getHourForDisplay())));
            break;
         default:
            super.onInitializeAccessibilityNodeInfo(view, info);
            info.setContentDescription(view.getResources().getString(2131952053, String.valueOf(picker.b.minute)));
      }

   }
}
