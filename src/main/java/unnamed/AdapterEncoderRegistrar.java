/*
 * Singleton encoder for Adapter2. Its class initializer builds five protobuf field descriptors,
 * numbered 1 to 5 with default int encoding, and keeps none of them.
 */
package unnamed;

public final class AdapterEncoderRegistrar implements Encoder {
    public static final AdapterEncoderRegistrar INSTANCE = new AdapterEncoderRegistrar();

    static {
        Class<Adapter2> cls = Adapter2.class;
        DataEncoders.buildDescriptor(DataEncoders.protobufProperty(cls, new ProtoField(1, IntEncoding.DEFAULT)));
        DataEncoders.buildDescriptor(DataEncoders.protobufProperty(cls, new ProtoField(2, IntEncoding.DEFAULT)));
        DataEncoders.buildDescriptor(DataEncoders.protobufProperty(cls, new ProtoField(3, IntEncoding.DEFAULT)));
        DataEncoders.buildDescriptor(DataEncoders.protobufProperty(cls, new ProtoField(4, IntEncoding.DEFAULT)));
        DataEncoders.buildDescriptor(DataEncoders.protobufProperty(cls, new ProtoField(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Every call throws. A null first argument reaches throw null, which raises
        // NullPointerException, and any other argument raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
