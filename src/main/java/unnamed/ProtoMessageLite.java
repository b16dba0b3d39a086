/*
 * Message type with one default instance, registered with GeneratedMessageBase at class load. It
 * answers numbered requests through dispatchMethod, and a new message starts with version_ 1 and
 * an empty field map.
 */
package unnamed;

public final class ProtoMessageLite extends GeneratedMessageBase {
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private int version_ = 1;
    private FieldMap fields_ = FieldMaps.EMPTY;

    static {
        ProtoMessageLite protoMessageLite = new ProtoMessageLite();
        DEFAULT_INSTANCE = protoMessageLite;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageLite.class, protoMessageLite);
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Cases switch on i - 1. i = 1 gives byte 1, 3 the schema info, 4 a new message, 5 a
        // builder over the default instance, 6 the default instance itself and 7 the shared
        // parser. Any other i, including 2, reaches throw null and so raises a
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", EnumVerifiers.DEFAULT, "", ProtoSettings.class};
                ProtoMessageLite protoMessageLite = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(protoMessageLite, "", objArr);
            case 3:
                return new ProtoMessageLite();
            case 4:
                return new ProtoMessageLiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER makes concurrent first calls
                // create one DefaultMessageParser that they all share.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageLite.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
