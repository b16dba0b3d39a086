package unnamed;

public final class MessageEncoder implements ObjectEncoder {
    public final static MessageEncoder INSTANCE;

    static {
        INSTANCE = new MessageEncoder();
        // Registration happens once, when the class is first loaded.
        EncoderUtils.register(EncoderUtils.configFor(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
    }

    public MessageEncoder() {
    }

    @Override
    public final void encode(Object marker, Object context) {
        // Not supported: a null value throws NullPointerException, anything else ClassCastException.
        if (marker == null) {
            var callback = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
