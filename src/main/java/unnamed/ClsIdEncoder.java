/*
 * Encoder whose encode never completes normally: a null token casts the context to Descriptor and
 * then throws null, and any other token gets ClassCastException.
 */
package unnamed;

public final class ClsIdEncoder implements Encoder {
    public static final ClsIdEncoder INSTANCE = new ClsIdEncoder();

    static {
        FieldSpec.named("clsId");
    }

    @Override
    public final void encode(Object token, Object dataEncoderContext) {
        if (token == null) {
            Descriptor objectEncoderContext = (Descriptor) dataEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
