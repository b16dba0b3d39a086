/*
 * Mutable record pairing a cached value with its expiration, fingerprint, size and version.
 */
package unnamed;

public final class CacheEntry {

    public CacheValue entry;
    public long expiration;
    public String fingerprint;
    public int size;
    public int version;
}
