/*
 * Shared encoder singleton. Loading the class also runs DataEncoders.build on three ModelMarker
 * tags carrying EncodingRule numbers 1, 2 and 3 with DefaultPolicy.DEFAULT.
 */
package unnamed;

public final class SchemaEncoder implements Encoder
{
    public static final SchemaEncoder INSTANCE;

    static {
        // INSTANCE is set first, so it already exists when the three builds run.
        INSTANCE = new SchemaEncoder();
        DataEncoders.build(DataEncoders.withTag(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.build(DataEncoders.withTag(ModelMarker.class, new EncodingRule(2, DefaultPolicy.DEFAULT)));
        DataEncoders.build(DataEncoders.withTag(ModelMarker.class, new EncodingRule(3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            final EncoderContext context = (EncoderContext)o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
