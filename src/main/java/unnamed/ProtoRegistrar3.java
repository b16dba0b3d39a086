/*
 * Singleton Encoder whose static block builds two Message extension annotations through
 * DataEncoders, for field numbers 1 and 2 with default encoding.
 */
package unnamed;

public final class ProtoRegistrar3 implements Encoder {
    public static final ProtoRegistrar3 INSTANCE = new ProtoRegistrar3();

    static {
        DataEncoders.build(DataEncoders.annotate(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.annotate(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode never returns normally: a null first argument ends in throw null, which raises
        // NullPointerException, and any other value raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
