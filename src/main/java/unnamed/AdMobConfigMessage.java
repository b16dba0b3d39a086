package unnamed;

public final class AdMobConfigMessage extends com.google.protobuf.g implements ClientInfoOrBuilder {
    public static final int ADMOB_FIELD_NUMBER = 1;
    private static final AdMobConfigMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private AdMobSettings admob_;
    private int bitField0_;

    static {
        AdMobConfigMessage view = new AdMobConfigMessage();
        DEFAULT_INSTANCE = view;
        com.google.protobuf.g.registerDefaultInstance(AdMobConfigMessage.class, view);
    }

    public static AdMobConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MessageMethod method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdMobConfigMessage();
            case NEW_BUILDER:
                return new AdMobConfigMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.g.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[]{"bitField0_", "admob_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (AdMobConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                SwitchErrors.unexpectedCase();
                break;
        }
        return null;
    }

    public final AdMobSettings getAdmob() {
        AdMobSettings result = this.admob_;
        if (result == null) {
            return AdMobSettings.getDefaultInstance();
        }
        return result;
    }
}
