/*
 * Exposes one shared encoder instance. Loading the class builds three descriptors from ModelMarker
 * annotation rules numbered 1, 2 and 3, all with the default policy.
 */
package unnamed;

public final class ProtoEncoderRegistry implements Encoder {
    public static final ProtoEncoderRegistry INSTANCE = new ProtoEncoderRegistry();

    static {
        DataEncoders.toDescriptor( DataEncoders.withAnnotation(ModelMarker.class, new EncodingRule( 1, DefaultPolicy.DEFAULT)));
        DataEncoders.toDescriptor( DataEncoders.withAnnotation(ModelMarker.class, new EncodingRule( 2, DefaultPolicy.DEFAULT)));
        DataEncoders.toDescriptor( DataEncoders.withAnnotation(ModelMarker.class, new EncodingRule( 3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object ctx) {
        if (value == null){
            Descriptor ctx2 = ((Descriptor) ctx);
            throw null;
        } else{
            throw new ClassCastException();
        }
    }

}
