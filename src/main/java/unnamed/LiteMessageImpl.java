/*
 * Message type whose dynamicMethod answers numbered requests: 1 gives the byte 1, 3 a
 * MessageInfoSpec over the shared default instance, 4 a new message, 5 a builder seeded with the
 * default instance and 6 the default instance itself.
 */
package unnamed;

public final class LiteMessageImpl extends LiteMessageBase {
    private static final LiteMessageImpl DEFAULT_INSTANCE = new LiteMessageImpl();
    private int presenceBits;
    private boolean value;

    static {
        // Registering in the static block makes the default instance known to LiteMessageBase as
        // soon as the class initializes.
        LiteMessageBase.registerDefaultInstance(LiteMessageImpl.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Cases are one below the request numbers; any number not listed, 2 included, reaches
        // throw null and so a NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return new MessageInfoSpec(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new LiteMessageImpl();
            case 4:
                return new LiteMessageImplBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
