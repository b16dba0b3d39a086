/*
 * Registers two proto field descriptors for Adapter2 when the class is first initialized: field 1
 * and field 2, both with default int encoding. A single shared INSTANCE serves as the Encoder.
 */
package unnamed;

public final class Adapter2Registrar implements Encoder {
    public static final Adapter2Registrar INSTANCE = new Adapter2Registrar();

    static {
        Class<Adapter2> type = Adapter2.class;
        {
            IntEncoding intEncoding = IntEncoding.DEFAULT;
            DataEncoders.register(DataEncoders.protoFieldDescriptor(type, new ProtoField(1, intEncoding)));
        }
        Class<Adapter2> type1 = Adapter2.class;
        {
            IntEncoding intEncoding1 = IntEncoding.DEFAULT;
            DataEncoders.register(DataEncoders.protoFieldDescriptor(type1, new ProtoField(2, intEncoding1)));
        }
    }

    @Override
    public void encode(Object value, Object context) {
        // encode never completes normally. A null value ends in throw null, which raises
        // NullPointerException, and any other value raises ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
