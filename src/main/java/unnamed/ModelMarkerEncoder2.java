/*
 * Registers three encoding rules for ModelMarker with DataEncoders, numbered 1, 2 and 3 under the
 * default policy, once when the class initializes, and exposes one shared INSTANCE.
 */
package unnamed;

public final class ModelMarkerEncoder2 implements Encoder {
    public static final ModelMarkerEncoder2 INSTANCE = new ModelMarkerEncoder2();

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.withRule(ModelMarker.class, new EncodingRule(1, defaultPolicy)));
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.withRule(ModelMarker.class, new EncodingRule(2, defaultPolicy2)));
        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.withRule(ModelMarker.class, new EncodingRule(3, defaultPolicy3)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object obj2) {
        // No path returns normally: a null first argument reaches throw null, which raises
        // NullPointerException, and any other argument raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
