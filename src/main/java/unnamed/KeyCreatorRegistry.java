/*
 * Process-wide map from a parameters class to its key creator.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCreatorRegistry {
   public static final KeyCreatorRegistry instance = new KeyCreatorRegistry();
   public final ConcurrentHashMap keyCreators = new ConcurrentHashMap();

   public final void registerKeyCreator(KeyCreator creator, Class parametersClass) {
      // putIfAbsent makes registration atomic. The first creator wins, registering an equal
      // creator again is accepted, and a different creator goes to Errors.fail.
      KeyCreator existing = (KeyCreator) this.keyCreators.putIfAbsent(parametersClass, creator);
      if (existing != null && !existing.equals(creator)) {
         Errors.fail("Different key creator for parameters class already inserted");
      }

   }
}
