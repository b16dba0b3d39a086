/*
 * Registers seven descriptors for ModelMarker, tagged 1 through 7 with the default policy, when
 * the class is first initialised, and exposes one shared instance as an Encoder.
 */
package unnamed;

public final class ProtoRegistrar implements Encoder {
    public static final ProtoRegistrar INSTANCE = new ProtoRegistrar();

    static {
        // Registration happens in the static initializer, so it runs once before INSTANCE is first
        // used.
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(1, DefaultPolicy.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                2,
                DefaultPolicy.DEFAULT
        )));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                3,
                DefaultPolicy.DEFAULT
        )));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                4,
                DefaultPolicy.DEFAULT
        )));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                5,
                DefaultPolicy.DEFAULT
        )));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                6,
                DefaultPolicy.DEFAULT
        )));
        DataEncoders.register(DataEncoders.descriptor(ModelMarker.class, new EncodingRule(
                7,
                DefaultPolicy.DEFAULT
        )));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // A null object raises NullPointerException, because throwing null does so; any other
        // object raises ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
