/*
 * Singleton encoder. Its class initializer builds eight field descriptors for Message, numbered 1
 * through 8 with the default encoding, and keeps none of the results. encode never returns
 * normally: a null first argument throws NullPointerException through "throw null", and any other
 * argument throws ClassCastException.
 */
package unnamed;

public final class ProtoEncoderConfig implements Encoder {

    public static final ProtoEncoderConfig INSTANCE = new ProtoEncoderConfig();

    static {
        DefaultEncoding defaultEncoding = DefaultEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(1, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(2, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(3, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(4, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(5, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(6, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(7, defaultEncoding)));
        DataEncoders.build(DataEncoders.fieldFor(Message.class, new ExtensionEntry(8, defaultEncoding)));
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
