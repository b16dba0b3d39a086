/*
 * Singleton metadata with no entries. Lookups return null, size is zero, and indexed reads throw
 * IndexOutOfBoundsException for every index, including 0.
 */
package unnamed;

public final class EmptyMetadata extends Metadata {
   public static final EmptyMetadata INSTANCE = new EmptyMetadata();

   @Override
   public final Object find(MetadataKey key) {
      return null;
   }

   @Override
   public final MetadataKey getEntry(int index) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   @Override
   public final Object getKeyAt(int index) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   @Override
   public final int size() {
      return 0;
   }
}
