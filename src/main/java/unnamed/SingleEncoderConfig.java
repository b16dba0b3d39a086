/*
 * Singleton Encoder whose class initialisation seals one descriptor property for ModelMarker, with
 * rule 1 under the default policy.
 */
package unnamed;

public final class SingleEncoderConfig implements Encoder {
    public static final SingleEncoderConfig INSTANCE = new SingleEncoderConfig();

    static {
        DescriptorProperties.seal(DescriptorProperties.of(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
    }

    // Encoding through this config always fails.
    @Override
    public final void encode(Object obj, Object obj2) {
        // A null first argument ends in NullPointerException; any other value raises
        // ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
