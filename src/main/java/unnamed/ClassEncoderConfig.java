/*
 * Registers protobuf field descriptors for tags 1 through 11 once, when the class loads, and
 * exposes one shared encoder instance whose encode method rejects every call. Each descriptor
 * pairs ProtobufProperty with a ProtobufTag that uses IntEncoding.DEFAULT, so all eleven tags
 * share the same integer encoding.
 */
package unnamed;

public final class ClassEncoderConfig implements ValueEncoder {
    public static final ClassEncoderConfig instance = new ClassEncoderConfig();
    static {
        // Runs once during class initialization, right after instance is assigned, because Java
        // runs static initializers in source order.
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(1, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(2, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(3, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(4, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(5, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(6, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(7, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(8, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(9, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(10, IntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.propertyFor(ProtobufProperty.class, new ProtobufTag(11, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Encoding is never supported: null fails on the throw, anything else on the type
        if (value == null) {
            EncoderContext context = (EncoderContext) target;
            // throw null raises a NullPointerException. The cast above runs first, so a target
            // that is not an EncoderContext fails with ClassCastException instead.
            throw null;
        }
        throw new ClassCastException();
    }
}
