/*
 * Singleton encoder whose class initializer builds one protobuf extension descriptor, field 1, for
 * Message. encode throws on every call.
 */
package unnamed;

public final class MessageEncoderRegistrar implements Encoder {
    public static final MessageEncoderRegistrar INSTANCE = new MessageEncoderRegistrar();

    static {
        DataEncoders.buildDescriptor(DataEncoders.protobufExtensionProperty(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
