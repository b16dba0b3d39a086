/*
 * Second ModelMarker encoder with the same two field rules, numbers 1 and 2 under
 * DefaultPolicy.DEFAULT. Its encode method likewise never completes: null input raises
 * NullPointerException through throw null, and other input raises ClassCastException.
 */
package unnamed;

public final class ModelMarkerSecondaryEncoder implements ObjectEncoder {
    public static final ModelMarkerSecondaryEncoder INSTANCE = new ModelMarkerSecondaryEncoder();

    static {
        EncoderUtils.buildDescriptor(EncoderUtils.ruleOf(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.ruleOf(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
