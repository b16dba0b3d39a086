/*
 * Immutable pair of two strings, plus a shared SdkHelper constant named EMPTY.
 */
package unnamed;

public final class StringPair {
   public static final SdkHelper EMPTY = new SdkHelper(14);
   public final String first;
   public final String second;

   public StringPair(String first, String second) {
      this.first = first;
      this.second = second;
   }
}
