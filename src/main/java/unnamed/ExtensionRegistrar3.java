/*
 * Its static block builds three DataEncoders descriptors for Message, entries 1 to 3 with the
 * default encoding, and discards each result. encode has no normal return.
 */
package unnamed;

public final class ExtensionRegistrar3 implements Encoder {

    public static final ExtensionRegistrar3 INSTANCE = new ExtensionRegistrar3();

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        // A null object casts the context to Descriptor and then throws NullPointerException
        // through throw null; any non-null object gets ClassCastException.
        if (object == null) {
            Descriptor descriptor = (Descriptor) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Each build result is dropped, so only effects inside withEntry or build can matter here.
        DefaultEncoding baseEncoding = DefaultEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.withEntry(Message.class, new ExtensionEntry(1, baseEncoding)));
        baseEncoding = DefaultEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.withEntry(Message.class, new ExtensionEntry(2, baseEncoding)));

        baseEncoding = DefaultEncoding.DEFAULT;
        DataEncoders.build(DataEncoders.withEntry(Message.class, new ExtensionEntry(3, baseEncoding)));
    }
}
