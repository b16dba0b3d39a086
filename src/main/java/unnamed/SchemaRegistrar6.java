/*
 * Registers two protobuf field rules for Adapter2, numbered 1 and 2, with the default event
 * priority. This happens once, at class initialization. The encode method never returns, and
 * throws as in the other registrars.
 */
package unnamed;

public final class SchemaRegistrar6 implements Encoder {
    public static final SchemaRegistrar6 INSTANCE = new SchemaRegistrar6();

    static {
        Class<Adapter2> annotated1 = Adapter2.class;
        EventPriority proto1 = EventPriority.DEFAULT;
        DataEncoders.register(DataEncoders.addProto(annotated1, new ProtoField(1, proto1)));
        Class<Adapter2> annotated = Adapter2.class;
        EventPriority proto = EventPriority.DEFAULT;
        DataEncoders.register(DataEncoders.addProto(annotated, new ProtoField(2, proto)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
