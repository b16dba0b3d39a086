/*
 * Static holder for two replaceable cache store references and one shared HashMap that has no
 * synchronization of its own.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class CacheRegistry {
   public static CacheStore primaryCache;
   public static CacheStore secondaryCache;
   public static final HashMap cache = new HashMap();

   static {
      Collections.synchronizedMap(new HashMap());
   }
}
