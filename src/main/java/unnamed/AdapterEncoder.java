/*
 * Encoder singleton for Adapter2. Class initialization builds descriptors for field numbers 1
 * through 5, each with EventPriority.DEFAULT, and keeps none of them.
 */
package unnamed;

public final class AdapterEncoder implements ObjectEncoder {
    public static final AdapterEncoder INSTANCE = new AdapterEncoder();

    static {
        EncoderUtils.buildDescriptor(EncoderUtils.protoFieldOf(Adapter2.class, new ProtoField(1, EventPriority.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.protoFieldOf(Adapter2.class, new ProtoField(2, EventPriority.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.protoFieldOf(Adapter2.class, new ProtoField(3, EventPriority.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.protoFieldOf(Adapter2.class, new ProtoField(4, EventPriority.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.protoFieldOf(Adapter2.class, new ProtoField(5, EventPriority.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // encode never returns: a null value ends in the NullPointerException raised by throw
        // null, and any other value ends in a ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
