/*
 * Singleton Encoder whose class setup builds four DataEncoders annotations on ModelMarker, one for
 * each EncodingRule number from 1 to 4, all with DefaultPolicy.DEFAULT.
 */
package unnamed;

public final class ExtensionRegistrar implements Encoder {
    public static final ExtensionRegistrar instance = new ExtensionRegistrar();

    static {
        // Runs once, during class initialisation, after instance has already been assigned.
        DataEncoders.build(DataEncoders.annotate(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.build(DataEncoders.annotate(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        DataEncoders.build(DataEncoders.annotate(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
        DataEncoders.build(DataEncoders.annotate(ModelMarker.class, new EncodingRule(4, DefaultPolicy.DEFAULT)));
    }

    // only a null value gets past the type check; anything else is rejected
    @Override
    public final void encode(Object value, Object target) {
        if (value == null) {
            EncoderContext context = (EncoderContext) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
