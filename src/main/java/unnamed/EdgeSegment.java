/*
 * Segment labelled "Edge" whose transform resolves every child node against a scope into a new
 * frozen list, leaving this segment unchanged.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class EdgeSegment extends Segment {
   public EdgeSegment(List items) {
      super(items);
   }

   @Override
   public final String toString() {
      return "Edge";
   }

   @Override
   public final Segment transform(Scope scope) {
      ElementList resolved = ListUtils.createList();
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         resolved.add(((SegmentNode)this.items.get(i)).resolve(scope));
      }

      // requireNonNull turns a null result from freeze into an immediate NullPointerException.
      return new EdgeSegment(Objects.requireNonNull(ListUtils.freeze(resolved)));
   }
}
