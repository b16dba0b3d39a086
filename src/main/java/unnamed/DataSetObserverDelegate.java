/*
 * Forwards data set change and invalidation events to one target, whose type and handling are
 * picked by kind: 0 for an ObservableAdapter, 1 for an androidx.appcompat.widget.h, 2 for a
 * TabLayout, anything else for a ViewPager.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class DataSetObserverDelegate extends DataSetObserver {
   public final int kind;
   public final Object target;

   public DataSetObserverDelegate(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onChanged() {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         ObservableAdapter adapter = (ObservableAdapter)target;
         // The validity flag is set before notifying, and cleared in onInvalidated, so anything
         // reacting to the notification sees the matching state.
         adapter.dataValid = true;
         adapter.notifyDataSetChanged();
         break;
      case 1:
         androidx.appcompat.widget.h popup = (androidx.appcompat.widget.h)target;
         // show() is called again only while z reports isShowing(), so a change never shows a
         // target that is hidden.
         if (popup.z.isShowing()) {
            popup.show();
         }
         break;
      case 2:
         ((TabLayout)target).j();
         break;
      default:
         ((ViewPager)target).e();
      }

   }

   @Override
   public final void onInvalidated() {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         ObservableAdapter adapter = (ObservableAdapter)target;
         adapter.dataValid = false;
         adapter.notifyDataSetInvalidated();
         break;
      case 1:
         ((androidx.appcompat.widget.h)target).dismiss();
         break;
      case 2:
         ((TabLayout)target).j();
         break;
      default:
         ((ViewPager)target).e();
      }

   }
}
