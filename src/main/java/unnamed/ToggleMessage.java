/*
 * Lite message with a boolean, a list, a string and a presence bitfield. Class setup creates the
 * shared default instance and registers it. dynamicMethod returns the message info, a fresh
 * instance, a builder or the default, chosen by number.
 */
package unnamed;

public final class ToggleMessage extends LiteMessageBase {
    private static final ToggleMessage defaultInstance;
    private boolean enabled_;
    private int bitField0_;
    private ProtoList elements_ = ProtoArrayList.EMPTY;
    private String label_ = "";

    static {
        ToggleMessage toggleMessage = new ToggleMessage();
        defaultInstance = toggleMessage;
        LiteMessageBase.registerDefaultInstance(ToggleMessage.class, toggleMessage);
    }

    public static ToggleMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static void setEnabled(ToggleMessage toggleMessage, boolean z) {
        // Marks the field as present in bitField0_ before storing the value.
        toggleMessage.bitField0_ |= 2;
        toggleMessage.enabled_ = z;
    }

    // dispatches on the ordinal of the requested message method
    @Override
    public final Object dynamicMethod(int i) {
        // i is shifted down by one, so 1 gives the byte 1, 3 the message info, 4 a new instance, 5
        // a builder over the default and 6 the default; any other value reaches the throw.
        int method = i - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", ToggleEntry.class, "", ""});
        }
        if (method == 3) {
            return new ToggleMessage();
        }
        if (method == 4) {
            return new ToggleMessageBuilder(defaultInstance);
        }
        if (method == 5) {
            return defaultInstance;
        }
        throw null;
    }
}
