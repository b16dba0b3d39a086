/*
 * Encoder singleton whose class initialization registers four encoder builders for Message, one
 * for each extension entry numbered 1 to 4, all with default encoding.
 */
package unnamed;

public final class SchemaRegistrar4 implements Encoder {
    public static final SchemaRegistrar4 INSTANCE = new SchemaRegistrar4();

    static {
        // These registrations run once, when the class is first initialized, for example on first
        // access to INSTANCE.
        DataEncoders.register(DataEncoders.builderFor(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.builderFor(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.builderFor(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.builderFor(Message.class, new ExtensionEntry(4, DefaultEncoding.DEFAULT)));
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
