/*
 * Lite generated message with five private fields and a default instance registered at class load.
 * dynamicMethod takes a 1-based operation code: 1 returns the initialized flag 1, 3 the message
 * info, 4 a new instance, 5 a builder and 6 the default instance. Code 2 and any other code end in
 * throw null, which raises NullPointerException.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int status;
    private int kind;
    private int mode;
    private boolean active;
    private boolean enabled;

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        LiteMessage.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = {"", "", EnumHelper.verifier, "", EnumCheck.verifier, "", ""};
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
