/*
 * Registers six encoding-rule descriptors for ModelMarker, numbered 1 through 6, each with
 * DefaultPolicy.DEFAULT, when the class is first initialized, and exposes a single shared INSTANCE
 * as the Encoder. Numbers 1 through 5 match the rules that ModelMarkerRegistrar registers for the
 * same class.
 */
package unnamed;

public final class ModelMarkerRegistrarV2 implements Encoder {
    public static final ModelMarkerRegistrarV2 INSTANCE = new ModelMarkerRegistrarV2();

    static {
        Class<ModelMarker> type = ModelMarker.class;
        {
            DefaultPolicy policy = DefaultPolicy.DEFAULT;
            DataEncoders.register(DataEncoders.encodingRuleDescriptor(type, new EncodingRule(1, policy)));
        }
        Class<ModelMarker> type1 = ModelMarker.class;
        {
            DefaultPolicy policy1 = DefaultPolicy.DEFAULT;
            DataEncoders.register(DataEncoders.encodingRuleDescriptor(type1, new EncodingRule(2, policy1)));
        }
        Class<ModelMarker> type2 = ModelMarker.class;
        {
            DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
            DataEncoders.register(DataEncoders.encodingRuleDescriptor(type2, new EncodingRule(3, policy2)));
        }
        Class<ModelMarker> type3 = ModelMarker.class;
        {
            DefaultPolicy policy3 = DefaultPolicy.DEFAULT;
            DataEncoders.register(DataEncoders.encodingRuleDescriptor(type3, new EncodingRule(4, policy3)));
        }
        Class<ModelMarker> type4 = ModelMarker.class;
        {
            DefaultPolicy policy4 = DefaultPolicy.DEFAULT;
            DataEncoders.register(DataEncoders.encodingRuleDescriptor(type4, new EncodingRule(5, policy4)));
        }
        // Rule 6 is registered like the first five, just without an enclosing block.
        Class<ModelMarker> type5 = ModelMarker.class;
        DefaultPolicy policy5 = DefaultPolicy.DEFAULT;
        DataEncoders.register(DataEncoders.encodingRuleDescriptor(type5, new EncodingRule(6, policy5)));
    }

    @Override
    public void encode(Object value, Object context) {
        // encode throws on every input. A context that is not an EncoderContext fails the cast, a
        // null value then reaches throw null (NullPointerException), and any other value raises
        // ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
