/*
 * Singleton Encoder whose class initializer builds five DataEncoders message entries for Message,
 * with extension numbers 1 to 5 and the default encoding; encode throws on every call.
 */
package unnamed;

public final class MessageExtensionRegistrar implements Encoder {
    public static final MessageExtensionRegistrar INSTANCE = new MessageExtensionRegistrar();

    static {
        DataEncoders.build(DataEncoders.forMessage(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forMessage(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forMessage(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forMessage(Message.class, new ExtensionEntry(4, DefaultEncoding.DEFAULT)));
        DataEncoders.build(DataEncoders.forMessage(Message.class, new ExtensionEntry(5, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object target) {
        // For a null value, target is cast to Descriptor, which throws ClassCastException if it is
        // not one, and then throw null raises NullPointerException; non-null values get
        // ClassCastException.
        if (value == null) {
            Descriptor descriptor = (Descriptor) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
