/*
 * A singleton encoder whose static block registers three ModelMarker encoding rules, numbered 1 to
 * 3, with DataEncoders when the class loads.
 */
package unnamed;

public final class SchemaRegistrar2 implements ObjectEncoder {

    public static final SchemaRegistrar2 INSTANCE = new SchemaRegistrar2();

    static {
        DataEncoders.register(DataEncoders.forClass(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.forClass(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.forClass(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
    }

    // Always throws: null input fails, any other value has the wrong type
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            // The cast checks only obj2's type, so an obj2 of the wrong type raises
            // ClassCastException before throw null is reached.
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
