/*
 * Singleton ObjectEncoder for ModelMarker whose static block builds rules for fields 1 and 2 with
 * DefaultPolicy.DEFAULT. encode throws for every input: NullPointerException for null,
 * ClassCastException otherwise.
 */
package unnamed;

public final class ModelMarkerEncoder3 implements ObjectEncoder {
    public static final ModelMarkerEncoder3 INSTANCE = new ModelMarkerEncoder3();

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
