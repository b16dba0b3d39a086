/*
 * Holds one shared encoder instance; loading the class builds, through DescriptorUtil, field-tag
 * descriptors numbered 1 and 2 with default number encoding.
 */
package unnamed;

public final class RegistryHolder implements ValueEncoder {
    public static final RegistryHolder INSTANCE = new RegistryHolder();

    static {
        DescriptorUtil.build(DescriptorUtil.withProperty(FieldTag.class, new ProtoTag(1, NumberEncoding.DEFAULT)));
        DescriptorUtil.build(DescriptorUtil.withProperty(FieldTag.class, new ProtoTag(2, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
