/*
 * Lite message with one text field; class loading creates the default instance and registers it
 * with LiteMessage, and dynamicMethod answers by number: 1 gives the byte 1, 3 schema info, 4 a
 * new message, 5 a builder over the default and 6 the default itself.
 */
package unnamed;

public final class ProtoMessageWithText extends LiteMessage {
    private static final ProtoMessageWithText DEFAULT_INSTANCE;
    private int bitField0;
    private String text = "";

    static {
        ProtoMessageWithText protoMessageWithText = new ProtoMessageWithText();
        DEFAULT_INSTANCE = protoMessageWithText;
        LiteMessage.registerDefault(ProtoMessageWithText.class, protoMessageWithText);
    }

    public static ProtoMessageWithText getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Switches on i - 1, so case 0 handles i = 1.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ProtoMessageWithText();
            case 4:
                return new ProtoMessageWithTextBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
