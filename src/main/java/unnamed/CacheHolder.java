/*
 * Pairs a Preferences backend with a new, empty ConcurrentHashMap, both fixed at construction.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder {
    public final Preferences backend;
    public final ConcurrentHashMap cache;
    
    public CacheHolder(Preferences backend) {
        // Calling getClass throws NullPointerException on a null backend before any field is set.
        backend.getClass();
        this.backend = backend;
        this.cache = new ConcurrentHashMap<>();
    }
}
