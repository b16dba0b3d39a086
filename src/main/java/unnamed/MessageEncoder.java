/*
 * Its static block builds one DataEncoders descriptor for Message, entry 1 with the default
 * encoding, and discards it.
 */
package unnamed;

public final class MessageEncoder implements Encoder {

    public static final MessageEncoder INSTANCE = new MessageEncoder();

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        // Null ends in NullPointerException after the Descriptor cast; any other object throws
        // ClassCastException.
        if (object == null) {
            Descriptor descriptor = (Descriptor) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        DefaultEncoding encoding = DefaultEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.withEntry(Message.class, new ExtensionEntry(1, encoding)));
    }
}
