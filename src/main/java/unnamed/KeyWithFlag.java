/*
 * Hashable pair of a key and a fallback flag, equal when both the key (by equals) and the flag
 * match.
 */
package unnamed;

public final class KeyWithFlag {
    public final Key key;
    public final boolean useFallback;

    public KeyWithFlag(Key key, boolean useFallback) {
        this.key = key;
        this.useFallback = useFallback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyWithFlag)) {
            return false;
        }
        KeyWithFlag namedScopedKey = (KeyWithFlag) obj;
        return namedScopedKey.key.equals(this.key) && namedScopedKey.useFallback == this.useFallback;
    }

    @Override
    public final int hashCode() {
        // Example: useFallback true contributes Boolean hash 1231, false 1237, XORed onto the
        // scrambled key hash.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.useFallback).hashCode();
    }
}
