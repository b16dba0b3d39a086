/*
 * Registers five encoding-rule descriptors for ModelMarker, numbered 1 through 5, each with
 * DefaultPolicy.DEFAULT, when the class is first initialized. A single shared INSTANCE serves as
 * the Encoder.
 */
package unnamed;

public final class ModelMarkerRegistrar implements Encoder {
    public static final ModelMarkerRegistrar INSTANCE = new ModelMarkerRegistrar();

    static {
        // Java runs this block once per class load, for example on the first read of INSTANCE, so
        // later accesses do not register the rules again.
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
    }

    @Override
    public void encode(Object value, Object context) {
        // encode throws on every input. A context that is not an EncoderContext fails the cast
        // with ClassCastException, a null value then reaches throw null (NullPointerException),
        // and any other value raises ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
