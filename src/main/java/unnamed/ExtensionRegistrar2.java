/*
 * Registers two encoder entries for Message when the class first loads, tagged 1 and 2 with the
 * default encoding, and exposes one shared instance.
 */
package unnamed;

public final class ExtensionRegistrar2 implements Encoder {
    public static final ExtensionRegistrar2 INSTANCE = new ExtensionRegistrar2();

    static {
        // The two registrations differ only in their entry number, and they run once, in this
        // order, during static initialization.
        DataEncoders.register(DataEncoders.of(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.of(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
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
