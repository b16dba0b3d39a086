/*
 * Keyed store interface whose lookups and inserts take the key with a hash and shift.
 */
package unnamed;

public interface FieldBuilder {
    FieldBuilder put(Object key, int hash, int shift, Object value);

    Object get(int hash, int shift, Object key);

    int size();
}
