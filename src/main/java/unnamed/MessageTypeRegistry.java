/*
 * Singleton Encoder whose class initializer builds five property descriptors on Message, numbered
 * 1 through 5, each using the default encoding.
 */
package unnamed;

public final class MessageTypeRegistry implements Encoder {
    /**
     * The one shared instance; the static block below runs when the class first initializes.
     */
    public static final MessageTypeRegistry INSTANCE = new MessageTypeRegistry();

    static {
        // The five calls differ only in the number passed to ExtensionEntry.
        DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(4, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.withProperty(Message.class, new ExtensionEntry(5, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object encoder) {
        if (obj == null) {
            Descriptor dataEncoder = (Descriptor) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
