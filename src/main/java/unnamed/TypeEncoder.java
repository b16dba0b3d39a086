/*
 * ValueEncoder singleton. Loading the class registers with DataEncoders a description of Adapter2
 * that carries ProtoField 1 with the default integer encoding.
 */
package unnamed;

public final class TypeEncoder implements ValueEncoder {
    public static final TypeEncoder INSTANCE = new TypeEncoder();

    static {
        Class<Adapter2> type = Adapter2.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        DataEncoders.register(DataEncoders.describe(type, new ProtoField(1, encoding)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
