package unnamed;

public final class EncoderRegistrar3 implements Encoder {
    public static final EncoderRegistrar3 INSTANCE = new EncoderRegistrar3();

    static {
        Class<Message> messageClass = Message.class;
        DataEncoders.register(DataEncoders.describe(messageClass, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
    }

    // Never succeeds: a null message fails after the configurator type check, any other message is the wrong type.
    @Override
    public final void encode(Object message, Object configurator) {
        if (message == null) {
            Descriptor descriptor = (Descriptor) configurator;
            throw null;
        }
        throw new ClassCastException();
    }
}
