/*
 * Singleton encoder for PageLoadEvent that builds property descriptors for tags 1 and 2 at
 * FieldPriority.DEFAULT when the class loads. Calling encode always throws: NullPointerException
 * on a null value and ClassCastException on anything else.
 */
package unnamed;

public final class PageLoadEventEncoder3 implements ObjectEncoder {
    public static final PageLoadEventEncoder3 INSTANCE = new PageLoadEventEncoder3();

    static {
        EncoderUtils.buildDescriptor(EncoderUtils.propertyOf(PageLoadEvent.class, new TaggedField(1, FieldPriority.DEFAULT)));
        EncoderUtils.buildDescriptor(EncoderUtils.propertyOf(PageLoadEvent.class, new TaggedField(2, FieldPriority.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
