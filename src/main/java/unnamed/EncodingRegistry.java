/*
 * Singleton TypeEncoder whose static block builds Adapter2 descriptors for field numbers 1 and 2,
 * each with the default number encoding.
 */
package unnamed;

public final class EncodingRegistry implements TypeEncoder {
    public static final EncodingRegistry INSTANCE = new EncodingRegistry();

    static {
        ProtoField protoField = new ProtoField(1, NumberEncoding.DEFAULT);
        Class<Adapter2> cls = Adapter2.class;
        DataEncoders.buildDescriptor(DataEncoders.annotationOf(cls, protoField));
        DataEncoders.buildDescriptor(DataEncoders.annotationOf(cls, new ProtoField(2, NumberEncoding.DEFAULT)));
    }

    @Override // unnamed.TypeEncoder
    public final void encode(Object obj, Object obj2) {
        // A null object ends in NullPointerException from throw null; any other object ends in
        // ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
