/*
 * Registers four encoding rules for the ModelMarker annotation type, numbered 1 to 4, all with the
 * default policy. This happens once, when the class is initialized, for example on first use of
 * INSTANCE. The encode method never completes normally.
 */
package unnamed;

public final class MetricsEncoderRegistrar implements Encoder {
    public static final MetricsEncoderRegistrar INSTANCE = new MetricsEncoderRegistrar();

    static {
        Class<ModelMarker> annotated4 = ModelMarker.class;
        DefaultPolicy annotated3 = DefaultPolicy.DEFAULT;
        // Each rule is wrapped by addAnnotated and then registered, and the four calls differ only
        // in the rule number.
        DataEncoders.register(DataEncoders.addAnnotated(annotated4, new EncodingRule(1, annotated3)));
        Class<ModelMarker> annotated2 = ModelMarker.class;
        DefaultPolicy annotated1 = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.addAnnotated(annotated2, new EncodingRule(2, annotated1)));
        Class<ModelMarker> annotated = ModelMarker.class;
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.addAnnotated(annotated, new EncodingRule(3, policy)));
        Class<ModelMarker> annotated5 = ModelMarker.class;
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.addAnnotated(annotated5, new EncodingRule(4, defaultPolicy)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // With a null first argument, throw null raises NullPointerException; any other argument
        // leads to ClassCastException below.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
