/*
 * A protobuf-lite style message with a single text field plus a presence word. dynamicMethod
 * follows the same selector layout as ProtoRecordMessage, answering 1 and 3 to 6 and throwing for
 * the rest.
 */
package unnamed;

public final class ProtoStringMessage extends LiteMessage {

    private String text_ = "";
    private int bitField0_;

    private static final ProtoStringMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoStringMessage();
        LiteMessage.registerDefault(ProtoStringMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the shared instance registered in the static block, whose text keeps the field's
     * initial value.
     */
    public static ProtoStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getText() {
        return text_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                ProtoStringMessage defaultInstance = DEFAULT_INSTANCE;
                return new SchemaInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoStringMessage();
            case 4:
                return new StringMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
