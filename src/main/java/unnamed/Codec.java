/*
 * Generic contract that pairs a Descriptor with reading and writing values of T.
 */
package unnamed;

public interface Codec<T> {
    Descriptor getDescriptor();

    T deserialize(ValueReader valueReader);

    void serialize(ValueWriter valueWriter, T value);
}
