package unnamed;

/**
 * Holds one ConfigRef; the constructor throws NullPointerException when given null.
 */
public final class SingleValueWrapper {
   public final ConfigRef value;

   public SingleValueWrapper(ConfigRef value) {
      if (value == null) {
         throw null;
      } else {
         this.value = value;
      }
   }
}
