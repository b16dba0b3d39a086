/*
 * Pairs an abstract resolver shape (listen, authority, start, stop and a backend-service attribute
 * key) with static bounds checks. checkElementIndex accepts 0 <= index < size, and checkIndex
 * accepts 0 <= index <= size. checkPositionIndexes accepts 0 <= start <= end <= size. Each check
 * formats a LenientFormat message naming the first bound that was broken. badPositionIndex
 * supplies the negative and past-size messages shared by the position checks.
 */
package unnamed;

public abstract class IndexChecks2 {
   public static final NamedKey ATTR_BACKEND_SERVICE = new NamedKey("io.grpc.NameResolver.ATTR_BACKEND_SERVICE", 7);

   public abstract void listen(ResolverListener listener);

   public abstract String authority();

   public abstract void start();

   public abstract void stop();

   public static void checkElementIndex(int index, int size) {
      if (index >= 0 && index < size) {
         return;
      }

      String message;
      if (index >= 0) {
         // A non-negative index fails either because it is not below size or because size is
         // negative. A negative size goes to Checks2.fail instead. For example, index 5 with size
         // 3 gives "index (5) must be less than size (3)".
         if (size < 0) {
            Checks2.fail(TextUtil.prefixed(size, "negative size: "));
            return;
         }

         message = LenientFormat.format("%s (%s) must be less than size (%s)", "index", index, size);
      } else {
         message = LenientFormat.format("%s (%s) must not be negative", "index", index);
      }

      throw new IndexOutOfBoundsException(message);
   }

   public static void checkIndex(int index, int size) {
      if (index >= 0 && index <= size) {
         return;
      }

      // The message is handed to IndexFailures.outOfBounds rather than thrown here. For example,
      // index 4 with size 3 gives "index (4) must not be greater than size (3)".
      IndexFailures.outOfBounds(badPositionIndex(index, size, "index"));
   }

   public static void checkPositionIndexes(int start, int end, int size) {
      if (start >= 0 && end >= start && end <= size) {
         return;
      }

      String message;
      // A bad start is reported first. End is checked against size only when start is valid, and
      // end < start only after that. For example, start 2, end 1, size 5 gives "end index (1) must
      // not be less than start index (2)".
      if (start >= 0 && start <= size) {
         if (end >= 0 && end <= size) {
            message = LenientFormat.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
         } else {
            message = badPositionIndex(end, size, "end index");
         }
      } else {
         message = badPositionIndex(start, size, "start index");
      }

      throw new IndexOutOfBoundsException(message);
   }

   public static String badPositionIndex(int index, int size, String description) {
      if (index < 0) {
         return LenientFormat.format("%s (%s) must not be negative", description, index);
      }

      if (size >= 0) {
         return LenientFormat.format("%s (%s) must not be greater than size (%s)", description, index, size);
      }

      // A negative size goes to Checks2.fail. Null is returned only if that call returns normally.
      Checks2.fail(TextUtil.prefixed(size, "negative size: "));
      return null;
   }
}
