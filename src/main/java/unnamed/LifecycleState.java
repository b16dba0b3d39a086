/*
 * Lifecycle states in increasing order; isAtLeast compares declaration positions, so
 * STARTED.isAtLeast(CREATED) is true and CREATED.isAtLeast(STARTED) is false.
 */
package unnamed;

public enum LifecycleState {
   DESTROYED,
   INITIALIZED,
   CREATED,
   STARTED,
   RESUMED,;

   private LifecycleState() {
   }

   public final boolean isAtLeast(LifecycleState state) {
      return this.compareTo(state) >= 0;
   }
}
