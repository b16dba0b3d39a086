/*
 * Singleton Encoder. Its class initialiser creates INSTANCE and builds four field descriptors for
 * ModelMarker, numbered 1 to 4, each with the default policy. The built descriptors are not
 * stored, and encode accepts no value.
 */
package unnamed;

public final class EncoderRegistrar implements Encoder
{
    public static final EncoderRegistrar INSTANCE;
    
    static {
        INSTANCE = new EncoderRegistrar();
        FieldDescriptors.build(FieldDescriptors.of(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.of(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.of(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.of(ModelMarker.class, new EncodingRule(4, DefaultPolicy.DEFAULT)));
    }

    // Any non-null value is of an unsupported type; a null value fails after the context cast.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
