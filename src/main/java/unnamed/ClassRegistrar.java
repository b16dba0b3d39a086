/*
 * Encoder singleton whose static block builds three Adapter2 property encoders for protobuf field
 * tags 1, 2 and 3, all using IntEncoding.DEFAULT; encode cannot return normally.
 */
package unnamed;

public final class ClassRegistrar implements Encoder {
    public static final ClassRegistrar INSTANCE = new ClassRegistrar();

    static {
        IntEncoding tagOneEncoding = IntEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.property(Adapter2.class, new ProtoField(1, tagOneEncoding)));
        IntEncoding tagTwoEncoding = IntEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.property(Adapter2.class, new ProtoField(2, tagTwoEncoding)));
        IntEncoding tagThreeEncoding = IntEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.property(Adapter2.class, new ProtoField(3, tagThreeEncoding)));
    }

    @Override
    public void encode(Object value, Object context) {
        // every call fails: a null value throws NullPointerException, anything else ClassCastException
        if(value == null) {
            // The cast runs before the throw, so a null value with a non-Descriptor context raises
            // ClassCastException instead.
            Descriptor objectEncoderContext = (Descriptor)context;
            throw null;
        }

        throw new ClassCastException();
    }
}
