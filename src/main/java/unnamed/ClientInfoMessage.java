/*
 * A protobuf-lite message that carries client network hints and display preferences. The runtime
 * drives the message through dynamicMethod, which returns new instances, builders, schema
 * metadata, the shared default instance or a lazily built parser.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientInfoMessage extends GeneratedMessageLite implements ClientInfoOrBuilder {
    public static final int NETWORK_DOWNLINK_FIELD_NUMBER = 1;
    public static final int NETWORK_EFFECTIVE_TYPE_FIELD_NUMBER = 2;
    public static final int NETWORK_RTT_FIELD_NUMBER = 3;
    public static final int NETWORK_SAVE_DATA_FIELD_NUMBER = 4;
    public static final int PREFERS_COLOR_SCHEME_FIELD_NUMBER = 5;
    public static final int PREFERS_REDUCED_MOTION_FIELD_NUMBER = 6;
    /**
     * The shared default instance is registered in the static block so the protobuf runtime can
     * find it by class. Builders and the parser are seeded from it.
     */
    private static final ClientInfoMessage DEFAULT_INSTANCE = new ClientInfoMessage();
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private double networkDownlink_;
    private int networkRtt_;
    private boolean networkSaveData_;
    private boolean prefersReducedMotion_;
    private String networkEffectiveType_ = "";
    private String prefersColorScheme_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ClientInfoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientInfoMessage();
            case NEW_BUILDER:
                return new MessageBuilder3(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the field names follow field-number order 1 to 6, matching the
                // FIELD_NUMBER constants above.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "networkDownlink_", "networkEffectiveType_", "networkRtt_", "networkSaveData_", "prefersColorScheme_", "prefersReducedMotion_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER: once it is set, reads skip the
                // lock. The second read inside the lock ensures that racing threads create only
                // one parser.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ClientInfoMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports initialized (1) without inspecting any field; the matching SET case
                // stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                Preconditions.unreachable();
                return null;
        }
    }
}
