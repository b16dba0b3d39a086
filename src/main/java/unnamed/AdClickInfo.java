package unnamed;

public final class AdClickInfo extends com.google.protobuf.g implements ClientInfoOrBuilder {
    public static final int CLICK_TIME_FIELD_NUMBER = 2;
    private static final AdClickInfo DEFAULT_INSTANCE;
    public static final int INSTALL_TIME_FIELD_NUMBER = 3;
    public static final int INSTANT_EXPERIENCE_LUNCH_FIELD_NUMBER = 4;
    private static volatile MessageParser PARSER = null;
    public static final int URL_FIELD_NUMBER = 1;
    private long clickTime_;
    private long installTime_;
    private boolean instantExperienceLunch_;
    private String url_ = "";

    static {
        AdClickInfo adClickInfo = new AdClickInfo();
        DEFAULT_INSTANCE = adClickInfo;
        com.google.protobuf.g.registerDefaultInstance(AdClickInfo.class, adClickInfo);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AdClickInfo();
            case NEW_BUILDER:
                return new MessageBuilder3(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"url_", "clickTime_", "installTime_", "instantExperienceLunch_"};
                return com.google.protobuf.g.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002\u0002\u0003\u0002\u0004\u0007", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (AdClickInfo.class) {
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
                ProtoErrors.unsupportedOperation();
                return null;
        }
    }
}
