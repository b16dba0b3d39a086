package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class SharedPayloadMessage extends GeneratedMessageLite implements ClientInfoOrBuilder {
    public static final int DATA_LIBRARY_COMMON_ATTRIBUTES_FIELD_NUMBER = 3;
    private static final SharedPayloadMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    public static final int SHARED_DATA_FIELD_NUMBER = 1;
    private int bitField0_;
    private Payload payload_;
    private SharedData sharedData_;
    private AdOpportunityId dataLibraryCommonAttributes_ = AdOpportunityId.EMPTY;

    static {
        SharedPayloadMessage sharedPayloadMessage = new SharedPayloadMessage();
        DEFAULT_INSTANCE = sharedPayloadMessage;
        GeneratedMessageLite.registerDefaultInstance(SharedPayloadMessage.class, sharedPayloadMessage);
    }

    public static void setSharedData(SharedPayloadMessage sharedPayloadMessage, SharedData sharedData) {
        sharedPayloadMessage.getClass();
        sharedPayloadMessage.sharedData_ = sharedData;
        sharedPayloadMessage.bitField0_ |= 1;
    }

    public static void setPayload(SharedPayloadMessage sharedPayloadMessage, Payload payload) {
        sharedPayloadMessage.getClass();
        payload.getClass();
        sharedPayloadMessage.payload_ = payload;
        sharedPayloadMessage.bitField0_ |= 2;
    }

    public static void setDataLibraryCommonAttributes(SharedPayloadMessage sharedPayloadMessage, LiteralAdOpportunityId dataLibraryCommonAttributes) {
        sharedPayloadMessage.getClass();
        sharedPayloadMessage.bitField0_ |= 4;
        sharedPayloadMessage.dataLibraryCommonAttributes_ = dataLibraryCommonAttributes;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SharedPayloadMessage parseFromBytes(AdOpportunityId adOpportunityId) {
        try {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, adOpportunityId);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final Object dynamicMethod(MessageMethod messageMethod, Object obj, Object obj2) {
        MessageParser messageParser;
        switch (messageMethod) {
            case NEW_MUTABLE_INSTANCE:
                return new SharedPayloadMessage();
            case NEW_BUILDER:
                return new Builder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u100a\u0002", new Object[]{"bitField0_", "sharedData_", "payload_", "dataLibraryCommonAttributes_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser messageParser2 = PARSER;
                if (messageParser2 != null) {
                    return messageParser2;
                }
                synchronized (SharedPayloadMessage.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new ByteStringHolder(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                Preconditions.failUnsupported();
                return null;
        }
    }

    public final Payload getPayload() {
        Payload payload = this.payload_;
        return payload == null ? Payload.getDefaultInstance() : payload;
    }

    public final SharedData getSharedData() {
        SharedData sharedData = this.sharedData_;
        return sharedData == null ? SharedData.getDefaultInstance() : sharedData;
    }

    // Rethrows any throwable without the caller having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
