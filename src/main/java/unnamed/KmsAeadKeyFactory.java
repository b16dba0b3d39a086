/*
 * Passes its format message to the ProtoBuilder constructor and adds nothing else.
 */
package unnamed;

public final class KmsAeadKeyFactory extends ProtoBuilder {
    public KmsAeadKeyFactory(ProtoMessage format) {
        super(format);
    }
}
