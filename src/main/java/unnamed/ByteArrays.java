/*
 * Holds a shared zero-length array and a rolling hash over a byte range.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteArrays {
   public static final byte[] EMPTY;

   static {
      byte[] empty = new byte[0];
      EMPTY = empty;
      ByteBuffer.wrap(empty);
   }

   /**
    * Multiplies by 31 and adds each signed byte. A zero length returns the seed unchanged, and
    * seed 1 with bytes {2} gives 33.
    */
   public static int hashBytes(int hash, byte[] bytes, int offset, int length) {
      for(int i = offset; i < offset + length; ++i) {
         hash = hash * 31 + bytes[i];
      }

      return hash;
   }
}
