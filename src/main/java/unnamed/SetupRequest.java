/*
 * Lite message with two TargetMessage fields and an int mode; each static setter stores its field
 * and sets a presence bit in bitField0 (1 first target, 2 second target, 4 mode). Class loading
 * creates and registers the default instance, which createBuilder and dynamicMethod build from.
 */
package unnamed;

public final class SetupRequest extends LiteMessage {
    private static final SetupRequest DEFAULT_INSTANCE;
    private int bitField0;
    private TargetMessage firstTarget;
    private int mode;
    private TargetMessage secondTarget;

    static {
        SetupRequest setupRequest = new SetupRequest();
        DEFAULT_INSTANCE = setupRequest;
        LiteMessage.registerDefault(SetupRequest.class, setupRequest);
    }

    public static SetupRequestBuilder createBuilder() {
        return (SetupRequestBuilder) DEFAULT_INSTANCE.newBuilder();
    }

    public static void setFirstTarget(SetupRequest setupRequest, TargetMessage target) {
        setupRequest.firstTarget = target;
        setupRequest.bitField0 |= 1;
    }

    public static void setMode(SetupRequest setupRequest, int i) {
        // Stores one less than the argument, so setMode(r, 3) keeps 2; bit 4 is set even when the
        // stored value is 0.
        setupRequest.mode = i - 1;
        setupRequest.bitField0 |= 4;
    }

    public static void setSecondTarget(SetupRequest setupRequest, TargetMessage target) {
        setupRequest.secondTarget = target;
        setupRequest.bitField0 |= 2;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Same numbering as ProtoMessageWithText: 1 gives byte 1, 3 schema info carrying
        // SetupModeVerifier, 4 a new message, 5 a builder, 6 the default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", SetupModeVerifier.INSTANCE});
            case 3:
                return new SetupRequest();
            case 4:
                return new SetupRequestBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
