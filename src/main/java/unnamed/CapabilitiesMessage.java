/*
 * Lite generated message holding one repeated enum field, capabilities, kept as a list of ints.
 * One default instance is created and registered at class load, and the builder, parser and
 * message info all derive from it. addAllCapabilities swaps in a mutable copy when the current
 * list is frozen, then appends each value's number. capabilitiesList wraps the raw ints with a
 * converter so callers read enum values rather than numbers. dynamicMethod answers the runtime's
 * requests for instances, builders, the parser and initialization state.
 */
package unnamed;

public final class CapabilitiesMessage extends unnamed.GeneratedMessageLite implements ClientInfoOrBuilder {
    public static final int CAPABILITIES_FIELD_NUMBER = 1;
    private static final CapabilitiesMessage DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked locking in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile MessageParser PARSER;
    private int capabilitiesMemoizedSerializedSize;
    private ProtoIntList capabilities_ = unnamed.GeneratedMessageLite.emptyIntList();
    /**
     * Shared converter that capabilitiesList uses to map stored ints back to enum values.
     */
    private static final IntListConverter capabilities_converter_ = new EnumHelper(14);

    static {
        CapabilitiesMessage messageLite = new CapabilitiesMessage();
        DEFAULT_INSTANCE = messageLite;
        unnamed.GeneratedMessageLite.registerDefaultInstance(CapabilitiesMessage.class, messageLite);
    }

    public static void addAllCapabilities(CapabilitiesMessage message, Iterable values) {
        ProtoIntList capabilities;
        ProtoIntList capabilities2 = capabilities = message.capabilities_;
        // A list that is not mutable may be shared with another message, so it is copied before
        // any write to keep that other message unchanged.
        if (!((ProtoListBase) capabilities2).isMutable) {
            message.capabilities_ = unnamed.GeneratedMessageLite.mutableCopy(capabilities2);
        }
        // Elements are cast to Capability, so any other element type throws ClassCastException
        // partway through, leaving earlier values already appended.
        for (Capability value : (Iterable<Capability>) values) {
            ProtoIntList capabilities3 = message.capabilities_;
            int number = value.getNumber();
            ((ProtoIntArrayList) capabilities3).addInt(number);
        }
    }

    public static CapabilitiesMessageBuilder newCapabilitiesBuilder() {
        return (CapabilitiesMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MessageMethod method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CapabilitiesMessage();
            case NEW_BUILDER:
                return new CapabilitiesMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    // This name must match the capabilities_ field declared above, or the runtime
                    // cannot find the field.
                    Object[] objects = {"capabilities_"};
                    return unnamed.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Reads the volatile once, locks only when it is null, and checks again inside
                    // the lock so that concurrent first calls create just one parser.
                    MessageParser parser = PARSER;
                    if (parser == null) {
                        MessageParser created;
                        synchronized (CapabilitiesMessage.class) {
                            created = PARSER;
                            if (created == null) {
                                created = new ByteStringHolder(DEFAULT_INSTANCE);
                                PARSER = created;
                            }
                        }
                        return created;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, meaning initialized, and the matching SET request below is a
                // no-op.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                // Any unlisted request is reported here, and if that call returns, the method
                // falls through to return null.
                SwitchErrors.unexpectedValue();
                break;
        }
        return null;
    }

    public final EnumListAdapter capabilitiesList() {
        return new EnumListAdapter(capabilities_, capabilities_converter_, 0);
    }
}
