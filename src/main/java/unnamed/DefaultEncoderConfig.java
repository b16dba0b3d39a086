/*
 * Singleton Encoder whose class initialisation seals three descriptor properties for ModelMarker,
 * with rules 1, 2 and 3 under the default policy.
 */
package unnamed;

public final class DefaultEncoderConfig implements Encoder {
    public static final DefaultEncoderConfig INSTANCE = new DefaultEncoderConfig();

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        DescriptorProperties.seal(DescriptorProperties.of(ModelMarker.class, new EncodingRule(1, defaultPolicy)));
        DescriptorProperties.seal(DescriptorProperties.of(ModelMarker.class, new EncodingRule(2, defaultPolicy)));
        DescriptorProperties.seal(DescriptorProperties.of(ModelMarker.class, new EncodingRule(3, defaultPolicy)));
    }

    // Encoding through this config always fails.
    @Override
    public final void encode(Object obj, Object obj2) {
        // A null first argument ends in NullPointerException, because throwing null raises one;
        // any other value raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
