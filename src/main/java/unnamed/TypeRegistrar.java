/*
 * Registers field descriptors for Adapter2 when the class initializes, and exposes one shared
 * instance.
 */
package unnamed;

public final class TypeRegistrar implements Encoder {

    public static final TypeRegistrar INSTANCE = new TypeRegistrar();

    static {
        // Field numbers 1 to 5 each get the default int encoding, registered in that order.
        DataEncoders.register(DataEncoders.descriptorFor(Adapter2.class, new ProtoField(1, IntEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Adapter2.class, new ProtoField(2, IntEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Adapter2.class, new ProtoField(3, IntEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Adapter2.class, new ProtoField(4, IntEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Adapter2.class, new ProtoField(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        // A null value reaches throw null, raising NullPointerException; any other value raises
        // ClassCastException.
        if (value == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
