/*
 * Its static block builds two DataEncoders descriptors for ModelMarker, rules 1 and 2 with the
 * default policy, and discards both; encode has no normal return.
 */
package unnamed;

public final class MapEncoder implements Encoder {

    public static final MapEncoder INSTANCE = new MapEncoder();

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        // Null casts the context to Descriptor and throws NullPointerException through throw null;
        // any other object throws ClassCastException.
        if (object == null) {
            Descriptor descriptor = (Descriptor) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        DataEncoders.build(DataEncoders.withRule(ModelMarker.class, new EncodingRule(1, policy)));
        policy = DefaultPolicy.DEFAULT;
        DataEncoders.build(DataEncoders.withRule(ModelMarker.class, new EncodingRule(2, policy)));
    }

}
