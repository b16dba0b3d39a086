/*
 * A protobuf-lite message type that registers its default instance when the class loads and
 * answers the runtime's requests through dynamicMethod.
 */
package unnamed;

public final class ProtoMessageLite2 extends LiteMessage {
    private static final ProtoMessageLite2 DEFAULT_INSTANCE;
    private int flags;
    private int mode;
    private ProtoList items = ProtoLists.EMPTY;
    private String label = "";

    static {
        ProtoMessageLite2 protoMessageLite = new ProtoMessageLite2();
        DEFAULT_INSTANCE = protoMessageLite;
        LiteMessage.registerDefaultInstance(ProtoMessageLite2.class, protoMessageLite);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i) {
        // Shifts the code to zero-based. Code 1 returns the byte 1, 3 returns message info, 4 a
        // new empty message, 5 a builder on the default instance, and 6 the default instance
        // itself; 2, 7 and any other code throw NullPointerException.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        throw null;
                    }
                    return new LiteBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessageLite2();
            }
            Object[] objArr = {"", "", "", ""};
            ProtoMessageLite2 protoMessageLite = DEFAULT_INSTANCE;
            return new MessageInfoData(protoMessageLite, "", objArr);
        }
        return (byte) 1;
    }
}
