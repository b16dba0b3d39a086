package unnamed;

public final class PlatformSpecific extends com.google.protobuf.GeneratedMessageLite implements ClientInfoOrBuilder {
    private static final PlatformSpecific DEFAULT_INSTANCE;
    public static final int ANDROID_FIELD_NUMBER = 1;
    public static final int IOS_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER;
    private Object platformSpecific_;
    private int platformSpecificCase_ = 0;

    static {
        PlatformSpecific platformSpecific = new PlatformSpecific();
        DEFAULT_INSTANCE = platformSpecific;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PlatformSpecific.class, platformSpecific);
    }

    public static void setAndroid(PlatformSpecific platformSpecific, CapabilitiesMessage capabilitiesMessage) {
        platformSpecific.getClass();
        platformSpecific.platformSpecific_ = capabilitiesMessage;
        platformSpecific.platformSpecificCase_ = 1;
    }

    public static ProtoBytesMessage newBuilder() {
        return (ProtoBytesMessage) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MessageMethod messageMethod, Object obj, Object obj2) {
        switch (messageMethod) {
            case NEW_MUTABLE_INSTANCE:
                return new PlatformSpecific();
            case NEW_BUILDER:
                return new ProtoBytesMessage(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"platformSpecific_", "platformSpecificCase_", CapabilitiesMessage.class, IosCapabilitiesMessage.class};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (PlatformSpecific.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                Preconditions.fail();
                return null;
        }
    }
}
