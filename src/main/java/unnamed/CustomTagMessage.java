package unnamed;

public final class CustomTagMessage extends com.google.protobuf.GeneratedMessageLite implements ClientInfoOrBuilder {
    public static final int STRING_VALUE_FIELD_NUMBER = 3;
    public static final int CUSTOM_TAG_TYPE_FIELD_NUMBER = 2;
    public static final int TAG_TYPE_FIELD_NUMBER = 1;
    public static final int INT_VALUE_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 5;
    private static final CustomTagMessage DEFAULT_INSTANCE;
    private int valueCase_ = 0;
    private Object value_;
    private int bitField0_;
    private int type_;
    private String customTagType_ = "";
    private ProtoIntList tagType_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    private int tagTypeMemoizedSerializedSize;
    private static final IntListConverter tagType_converter_;
    private static volatile MessageParser PARSER;

    static {
        tagType_converter_ = new KindConverter(11);
        DEFAULT_INSTANCE = new CustomTagMessage();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CustomTagMessage.class, DEFAULT_INSTANCE);
    }

    public final static void setStringValue(CustomTagMessage message, String value) {
        message.getClass();
        message.valueCase_ = 3;
        message.value_ = value;
    }

    public final static void setIntValue(CustomTagMessage message, int value) {
        message.valueCase_ = 4;
        message.value_ = value;
    }

    public final static void setType(CustomTagMessage message, TagValueType value) {
        message.getClass();
        message.type_ = value.getNumber();
    }

    public final static void setCustomTagType(CustomTagMessage message, String value) {
        message.getClass();
        message.bitField0_ |= 1;
        message.customTagType_ = value;
    }

    public final static CustomTagMessageBuilder newBuilder() {
        return (CustomTagMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CustomTagMessage();
            case NEW_BUILDER:
                return new CustomTagMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"value_", "valueCase_", "bitField0_", "tagType_", "customTagType_", "type_"};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0001\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001,\u0002\u1208\u0000\u0003\u023b\u0000\u00047\u0000\u0005\f", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized(CustomTagMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                Preconditions.unsupportedOperation();
                return null;
        }
    }

}
