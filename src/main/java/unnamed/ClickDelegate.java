/*
 * One click listener class shared by two screens: kind 0 routes to the font color adapter's item
 * click and any other kind to the table actions sheet's row click, both with the stored position
 * and clicked view.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.editor.TableActionsSheet;
import com.valrarix.notepad.utils.FontColorAdapter;

public final class ClickDelegate implements android.view.View.OnClickListener {
   public final int kind;
   public final Object owner;
   public final int position;

   public ClickDelegate(int position, int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      int position = this.position;
      Object owner = this.owner;
      switch(kind) {
      case 0:
         FontColorAdapter.onColorItemClick((FontColorAdapter)owner, position, view);
         break;
      default:
         TableActionsSheet.onRowClicked((TableActionsSheet)owner, position, view);
      }

   }
}
