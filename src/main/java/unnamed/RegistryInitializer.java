/*
 * Registers four annotated encoders for ModelMarker, with tags 1 to 4 and the default policy.
 * Registration runs once, when the class is first initialized, for example on the first access to
 * INSTANCE.
 */
package unnamed;

public final class RegistryInitializer implements Encoder {
    public static final RegistryInitializer INSTANCE = new RegistryInitializer();

    static {
        DataEncoders.register(DataEncoders.annotated(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.annotated(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.annotated(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.annotated(ModelMarker.class, new EncodingRule(4, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            Descriptor descriptor = (Descriptor) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
