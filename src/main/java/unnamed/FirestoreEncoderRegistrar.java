/*
 * Encoder singleton whose static initializer registers two extension entries, tags 1 and 2, both
 * with default encoding, for the Message class. Its encode method never completes normally.
 */
package unnamed;

public final class FirestoreEncoderRegistrar implements Encoder {
    public static final FirestoreEncoderRegistrar INSTANCE;

    static {
        INSTANCE = new FirestoreEncoderRegistrar();
        DataEncoders.register(DataEncoders.withTag(Message.class, new ExtensionEntry(1, DefaultEncoding.DEFAULT)));
        DataEncoders.register(DataEncoders.withTag(Message.class, new ExtensionEntry(2, DefaultEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object context) {
        // A null object ends in a NullPointerException from throw null. Any other object ends in a
        // ClassCastException.
        if (object == null) {
            // the cast still rejects a context of the wrong type
            Descriptor descriptor = (Descriptor) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
