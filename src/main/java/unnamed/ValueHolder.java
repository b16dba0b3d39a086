/*
 * Holds one Codec, fixed at construction.
 */
package unnamed;

public final class ValueHolder {
    public final Codec codec;

    public ValueHolder(Codec codec) {
        this.codec = codec;
    }
}
