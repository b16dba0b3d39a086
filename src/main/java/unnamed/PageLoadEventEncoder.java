/*
 * An ObjectEncoder singleton for PageLoadEvent whose encode method never returns normally: a null
 * value throws NullPointerException and anything else throws ClassCastException.
 */
package unnamed;

public final class PageLoadEventEncoder implements ObjectEncoder {
    public static final PageLoadEventEncoder INSTANCE = new PageLoadEventEncoder();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // The class initializer builds three tagged descriptors, tags 1 to 3 with default
        // priority, without storing them.
        EncoderUtils.build(EncoderUtils.taggedDescriptor(PageLoadEvent.class, new TaggedField(1, FieldPriority.DEFAULT)));
        EncoderUtils.build(EncoderUtils.taggedDescriptor(PageLoadEvent.class, new TaggedField(2, FieldPriority.DEFAULT)));
        EncoderUtils.build(EncoderUtils.taggedDescriptor(PageLoadEvent.class, new TaggedField(3, FieldPriority.DEFAULT)));
    }
}
