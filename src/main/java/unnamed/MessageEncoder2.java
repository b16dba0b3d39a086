/*
 * Registers three field entries for Message with DataEncoders, numbered 1, 2 and 3 and using the
 * default encoding, once when the class initializes, and exposes one shared INSTANCE.
 */
package unnamed;

public final class MessageEncoder2 implements Encoder {
    public static final MessageEncoder2 INSTANCE = new MessageEncoder2();

    static {
        DefaultEncoding defaultEncoding = DefaultEncoding.DEFAULT;
        DataEncoders.register(DataEncoders.withField(Message.class, new ExtensionEntry(1, defaultEncoding)));
        DefaultEncoding defaultEncoding2 = DefaultEncoding.DEFAULT;
        DataEncoders.register(DataEncoders.withField(Message.class, new ExtensionEntry(2, defaultEncoding2)));
        DefaultEncoding defaultEncoding3 = DefaultEncoding.DEFAULT;
        DataEncoders.register(DataEncoders.withField(Message.class, new ExtensionEntry(3, defaultEncoding3)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object obj2) {
        // No path returns normally: a null first argument reaches throw null, which raises
        // NullPointerException, and any other argument raises ClassCastException.
        if (obj == null) {
            Descriptor descriptor = (Descriptor) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
