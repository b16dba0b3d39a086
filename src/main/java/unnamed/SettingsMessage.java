/*
 * A protobuf-lite message with name and value strings, four boolean flags and a bit field. Its
 * default instance is registered when the class loads, and dynamicMethod answers runtime requests
 * by number.
 */
package unnamed;

public final class SettingsMessage extends LiteMessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private String name_ = "";
    private int bitField;
    private boolean isVisible_;
    private boolean isReady_;
    private boolean isActive_;
    private boolean isEnabled_;
    private String value_ = "";

    static {
        LiteMessageBase.registerDefaultInstance(SettingsMessage.class, SettingsMessage.DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Method 1 returns byte 1, 3 returns schema info, 4 a new message, 5 a builder and 6 the
        // default instance. Method 2 and all other numbers end in throw null.
        switch(method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new MessageSchemaInfo(SettingsMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new MessageBuilderWrapper(SettingsMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsMessage.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
