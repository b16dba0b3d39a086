/*
 * Defines a message type with one int field, adFormat_, and answers the message runtime's requests
 * through dynamicMethod. Those requests cover new instances, builders, field layout info, the
 * shared default instance and a lazily created parser. The static block builds the default
 * instance and registers it with GeneratedMessageLite. getDefaultInstance and every branch that
 * returns DEFAULT_INSTANCE rely on that class initialization having run.
 */
package unnamed;

import unnamed.GeneratedMessageLite;

public final class AdFormatMessage extends GeneratedMessageLite
        implements ClientInfoOrBuilder {
    private int adFormat_;
    private static final AdFormatMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Field number 1 identifies adFormat_, the only field this message declares.
     */
    public static final int AD_FORMAT_FIELD_NUMBER = 1;

    public static AdFormatMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MessageMethod methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AdFormatMessage();
            case NEW_BUILDER:
                return new MessageBuilder3(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The object array names the backing field adFormat_ for the runtime's field
                // layout, alongside the info string passed beside it.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"adFormat_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: PARSER is volatile, so a thread that sees it non-null
                // sees a fully built parser. The second read inside the lock stops two racing
                // threads from each creating one.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (AdFormatMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as already initialized by returning 1 as a byte; the SET
                // branch below stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                Preconditions.fail();
                return null;
        }
    }

    static {
        AdFormatMessage adFormatMessage = new AdFormatMessage();
        DEFAULT_INSTANCE = adFormatMessage;
        GeneratedMessageLite.registerDefaultInstance(AdFormatMessage.class, adFormatMessage);
    }
}
