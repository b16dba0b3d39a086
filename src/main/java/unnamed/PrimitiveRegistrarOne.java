/*
 * Loading the class registers three field entries, numbered 1 to 3, for Message with DataEncoders;
 * encode always throws, a NullPointerException from throw null when obj is null and a
 * ClassCastException otherwise.
 */
package unnamed;

public final class PrimitiveRegistrarOne implements Encoder {

    public static final PrimitiveRegistrarOne INSTANCE = new PrimitiveRegistrarOne();

    static {
        DataEncoders.register(DataEncoders.fieldEntry(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.fieldEntry(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.fieldEntry(Message.class, new ExtensionEntry(3, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        if (obj == null) {
            Descriptor descriptor = (Descriptor) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
