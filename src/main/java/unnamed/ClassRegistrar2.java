/*
 * Exposes one shared instance. When the class is initialized, it registers six Message entries
 * with DataEncoders, each wrapped by DataEncoders.annotate with its own field number.
 */
package unnamed;

public final class ClassRegistrar2 implements Encoder {

    /**
     * Static initializers run in source order, so INSTANCE exists before the registrations below.
     * The first use of the class, such as reading INSTANCE, runs both steps once.
     */
    public static final ClassRegistrar2 INSTANCE = new ClassRegistrar2();

    // Registers field entries 1 to 6 with the default encoding.
    static {
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(4, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(5, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.annotate(Message.class, new ExtensionEntry(6, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object param) {
        if (obj == null) {
            param = (Descriptor) param;
            throw null;
        }
        throw new ClassCastException();
    }

}
