/*
 * Encoder singleton whose static block creates INSTANCE and registers one ModelMarker encoding
 * rule, tag 1 with default policy, once at class initialization. encode accepts no value.
 */
package unnamed;

public final class MessageEncoder3 implements ObjectEncoder {
    public final static MessageEncoder3 INSTANCE;

    static {
        INSTANCE = new MessageEncoder3();
        EncoderUtils.register(EncoderUtils.configFor(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
    }

    public MessageEncoder3() {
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
