/*
 * Builds one shared empty root SlotNode over an unmodifiable empty list, with more than 32 entries
 * rejected; constructing RootSlots only null-checks the parent.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class RootSlots {
   public static final SlotNode EMPTY_ROOT;

   static {
      List list = Collections.EMPTY_LIST;
      if (list.size() > 32) {
         CoroutineErrors.fail("Invalid size");
      }
      EMPTY_ROOT = new SlotNode(Collections.unmodifiableList(list));
   }

   public RootSlots(SlotNode parent) {
      Checks.notNull(parent, "parent");
   }
}
