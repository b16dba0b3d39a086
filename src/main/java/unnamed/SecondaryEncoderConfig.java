/*
 * Registers descriptors for tags 1 through 5, all with SecondaryIntEncoding.DEFAULT, when the
 * class loads. It exposes one shared encoder whose encode method rejects every call.
 */
package unnamed;

public final class SecondaryEncoderConfig implements ValueEncoder {
    public static final SecondaryEncoderConfig instance = new SecondaryEncoderConfig();
    static {
        // Static initializers run in source order, so instance already exists when these
        // descriptors are built.
        MessageFormatter.buildDescriptor(MessageFormatter.annotationFor(SecondaryProtobufProperty.class, new SecondaryProtobufTag(1, SecondaryIntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.annotationFor(SecondaryProtobufProperty.class, new SecondaryProtobufTag(2, SecondaryIntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.annotationFor(SecondaryProtobufProperty.class, new SecondaryProtobufTag(3, SecondaryIntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.annotationFor(SecondaryProtobufProperty.class, new SecondaryProtobufTag(4, SecondaryIntEncoding.DEFAULT)));
        MessageFormatter.buildDescriptor(MessageFormatter.annotationFor(SecondaryProtobufProperty.class, new SecondaryProtobufTag(5, SecondaryIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Encoding is never supported: null fails on the throw, anything else on the type
        if (value == null) {
            EncoderContext context = (EncoderContext) target;
            // throw null raises a NullPointerException, but the target cast runs first and throws
            // ClassCastException for a target that is not an EncoderContext.
            throw null;
        }
        throw new ClassCastException();
    }
}
