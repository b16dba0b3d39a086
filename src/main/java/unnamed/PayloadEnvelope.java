package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class PayloadEnvelope extends GeneratedMessageLite implements ClientInfoOrBuilder {

    public static final int ERROR_FIELD_NUMBER = 3;
    public static final int PAYLOAD_FIELD_NUMBER = 1;
    public static final int PAYLOAD_VERSION_FIELD_NUMBER = 2;
    private static final PayloadEnvelope DEFAULT_INSTANCE = new PayloadEnvelope();
    private static volatile MessageParser PARSER;

    private int bitField0_;
    private AdOpportunityId payload_ = AdOpportunityId.EMPTY;
    private int payloadVersion_;
    private ErrorInfo error_;

    public static PayloadEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasError() {
        return (bitField0_ & 1) != 0;
    }

    public final AdOpportunityId getPayload() {
        return payload_;
    }

    public final int getPayloadVersion() {
        return payloadVersion_;
    }

    @Override
    public final Object dynamicMethod(MessageMethod method, Object arg0, Object arg1) {
        MessageParser parser;

        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;

            case SET_MEMOIZED_IS_INITIALIZED:
                return null;

            case BUILD_MESSAGE_INFO:
                Object[] fields = {"bitField0_", "payload_", "payloadVersion_", "error_"};
                String info = "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\n\u0002\u0004\u0003\u1009\u0000";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, fields);

            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;

            case GET_PARSER:
                parser = PARSER;
                if (parser == null) {
                    synchronized (PayloadEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            case NEW_MUTABLE_INSTANCE:
                return new PayloadEnvelope();

            case NEW_BUILDER:
                return new MessageBuilder3(DEFAULT_INSTANCE);

            default:
                Preconditions.failUnsupported();
                return null;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PayloadEnvelope.class, DEFAULT_INSTANCE);
    }
}
