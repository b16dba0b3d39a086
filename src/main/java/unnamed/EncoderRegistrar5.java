/*
 * Registers three Message descriptors once, during class initialization, that differ only in
 * extension tag 1, 2 or 3, all with DEFAULT encoding. The first use of the class, such as reading
 * INSTANCE, triggers this registration.
 */
package unnamed;

public final class EncoderRegistrar5 implements Encoder {
    public static final EncoderRegistrar5 INSTANCE = new EncoderRegistrar5();
    
    static {
        DataEncoders.register(DataEncoders.descriptorFor(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.descriptorFor(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
    }
    
    @Override
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            DataEncoder encoder = (DataEncoder) o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
