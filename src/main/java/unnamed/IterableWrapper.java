/*
 * Produces an iterator from one stored source whose type is fixed by a kind code: an array, an
 * Iterable, this wrapper through SourceIterator, a sequence-builder continuation or a ready-made
 * iterator. Any other kind is read as the characters of a CharSequence.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements IterableSource {
   public final int kind;
   public final Object source;

   public IterableWrapper(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Iterator iterator() {
      int kind = this.kind;
      Object source = this.source;
      switch (kind) {
         case 0: {
            Object[] array = (Object[]) source;
            // Throws NullPointerException for a null array before the iterator is built.
            array.getClass();
            return new ArrayIterator(array);
         }
         case 1:
            return ((Iterable) source).iterator();
         case 2:
            return new SourceIterator(this);
         case 3:
            return SequenceBuilders.buildIterator((Continuation3) source);
         case 4:
            // Returns the same iterator on every call, so a second call continues where the first
            // one stopped.
            return (Iterator) source;
         default:
            return new CharSequenceIterator((CharSequence) source);
      }
   }
}
