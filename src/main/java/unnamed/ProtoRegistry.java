/*
 * At class load, registers four tagged encoders for MetricsMessage with tags 1 through 4 and the
 * default field priority, and exposes one shared instance.
 */
package unnamed;

/**
 * Registry for proto encoders.
 */
public final class ProtoRegistry implements Encoder {

    public static final ProtoRegistry INSTANCE = new ProtoRegistry();

    // A null value ends in a NullPointerException, any other value in a ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            Descriptor descriptor = (Descriptor) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Each registration pairs MetricsMessage with one ExtensionEntry; the four differ only in
        // the tag number.
        DataEncoders.register(DataEncoders.tagged(MetricsMessage.class, new ExtensionEntry(1, FieldPriority.DEFAULT)));
        DataEncoders.register(DataEncoders.tagged(MetricsMessage.class, new ExtensionEntry(2, FieldPriority.DEFAULT)));
        DataEncoders.register(DataEncoders.tagged(MetricsMessage.class, new ExtensionEntry(3, FieldPriority.DEFAULT)));
        DataEncoders.register(DataEncoders.tagged(MetricsMessage.class, new ExtensionEntry(4, FieldPriority.DEFAULT)));
    }
}
