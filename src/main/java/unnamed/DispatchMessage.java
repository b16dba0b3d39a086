/*
 * Lite message class whose static default instance is registered once at class load and returned
 * by dispatchMethod.
 */
package unnamed;

public final class DispatchMessage extends LiteMessageBase {
    private static final DispatchMessage DEFAULT_INSTANCE = new DispatchMessage();
    private int bitField;
    private ConfigMessage config;
    private ProtoMessageType sessionState;

    static {
        LiteMessageBase.registerDefault(DispatchMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Codes are shifted down by one: 1 yields the initialized marker, 3 the field table, 4 a
        // new message, 5 a builder, 6 the default instance; any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return new MessageInfoTable(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DispatchMessage();
            case 4:
                return new MessageLiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
