/*
 * Message type with payload and completion fields that registers one shared default instance with
 * d6a when the class loads. f answers requests by number through a switch.
 */
package unnamed;

public final class ProtoPayloadMessage extends d6a {
    private static final ProtoPayloadMessage DEFAULT_INSTANCE;
    private int bitField;
    private PayloadMessage payload;
    private boolean complete;

    static {
        ProtoPayloadMessage defaultInstance = new ProtoPayloadMessage();
        DEFAULT_INSTANCE = defaultInstance;
        d6a.k(ProtoPayloadMessage.class, defaultInstance);
    }

    @Override
    public final Object f(int method) {
        // Numbers 1, 3, 4, 5 and 6 are handled: 4 gives a new empty message, 5 wraps the default
        // in qf8, and 6 returns the shared default itself. Any other number reaches throw null,
        // which raises a NullPointerException.
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                ProtoPayloadMessage defaultInstance = DEFAULT_INSTANCE;
                return new jba(defaultInstance, "", objects);
            case 3: return new ProtoPayloadMessage();
            case 4: return new qf8(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: throw null;
        }
    }
}
