/*
 * Encoder that, when its class loads, binds ModelMarker to an EncodingRule of 1 with
 * DefaultPolicy.DEFAULT and passes the result to DataEncoders.describe. Its encode never completes
 * normally: a null model casts the context and throws null, and others get ClassCastException.
 */
package unnamed;

public final class EmptyEncoder implements Encoder {
    public static final EmptyEncoder INSTANCE = new EmptyEncoder();

    static {
        Class<ModelMarker> clz = ModelMarker.class;
        EncodingRule encodingRule = new EncodingRule(1, DefaultPolicy.DEFAULT);

        DataEncoders.describe(
                DataEncoders.bind(
                        clz, encodingRule));
    }

    @Override
    public final void encode(Object model, Object dataEncoderContext) {
        if (model == null) {
            Descriptor objectEncoderContext = (Descriptor) dataEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
