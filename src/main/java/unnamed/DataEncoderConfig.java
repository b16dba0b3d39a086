/*
 * Encoder singleton whose class initialization registers three numbered field descriptors, 1 to 3,
 * all with default priority, for the same adapter class.
 */
package unnamed;

public final class DataEncoderConfig implements Encoder {
    public static final DataEncoderConfig INSTANCE = new DataEncoderConfig();

    static {
        // Runs once at class initialization, right after INSTANCE is created.
        DataEncoders.register(DataEncoders.builderFor(Adapter2.class, new ProtoField(1, EventPriority.DEFAULT)));
        DataEncoders.register(DataEncoders.builderFor(Adapter2.class, new ProtoField(2, EventPriority.DEFAULT)));
        DataEncoders.register(DataEncoders.builderFor(Adapter2.class, new ProtoField(3, EventPriority.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A null value ends in a NullPointerException from throw null; any other value gets
        // ClassCastException, so no call returns normally.
        if(value == null) {
            EncoderContext encoderContext = (EncoderContext)context;
            throw null;
        }

        throw new ClassCastException();
    }
}
