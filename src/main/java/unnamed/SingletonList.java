/*
 * Immutable one-element list that reads its element from a slot of a shared array.
 */
package unnamed;

public final class SingletonList extends ImmutableListBase {
   public final transient Object[] values;
   public final transient int offset;
   public final transient int count;

   public SingletonList(int offset, Object[] values) {
      this.values = values;
      this.offset = offset;
      this.count = 1;
   }

   @Override
   public final Object get(int index) {
      IndexChecks.checkElementIndex(index, this.count);
      // Position is 2*index + offset. Only index 0 passes the bounds check, so the element read is
      // always values[offset].
      int position = index + index + this.offset;
      Object value = this.values[position];
      // getClass() throws NullPointerException if the slot holds null, so a null element is never
      // returned.
      value.getClass();
      return value;
   }

   @Override
   public final int size() {
      return this.count;
   }
}
