/*
 * Exposes one shared Encoder instance; loading the class builds two property descriptors for
 * ModelMarker, numbered 1 and 2 under the default policy.
 */
package unnamed;

public final class EncoderRegistrar4 implements Encoder {
    public static final EncoderRegistrar4 instance = new EncoderRegistrar4();

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        // The two descriptors differ only in their number, 1 here and 2 in the next call.
        DataEncoders.build(DataEncoders.propertyOf(ModelMarker.class, new EncodingRule(1, defaultPolicy)));
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        DataEncoders.build(DataEncoders.propertyOf(ModelMarker.class, new EncodingRule(2, defaultPolicy2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            ByteBufferOutputEncoder byteBufferOutputEncoder = (ByteBufferOutputEncoder) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
