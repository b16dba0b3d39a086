/*
 * Registers three encoding rules, numbered 1 to 3, for ModelMarker when the class loads, and
 * exposes one shared instance.
 */
package unnamed;

public final class ModelEncoder implements Encoder {
    public static final ModelEncoder INSTANCE = new ModelEncoder();

    static {
        DataEncoders.register(DataEncoders.configure(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.configure(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.configure(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // encode never returns: null gives a NullPointerException and any other value a
        // ClassCastException.
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
