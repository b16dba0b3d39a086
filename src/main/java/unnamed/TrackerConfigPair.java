package unnamed;

/**
 * Pair of a Tracker and a ConfigRef; the constructor checks first, then second, and throws
 * NullPointerException on the first null.
 */
public final class TrackerConfigPair {
   public final Tracker first;
   public final ConfigRef second;

   public TrackerConfigPair(Tracker first, ConfigRef second) {
      if (first == null) {
         throw null;
      } else if (second == null) {
         throw null;
      } else {
         this.first = first;
         this.second = second;
      }
   }
}
