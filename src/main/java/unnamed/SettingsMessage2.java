/*
 * Generated message type with a single default instance, registered with the base class when the
 * class loads. dispatchMethod maps a code to what the caller needs: an initialization flag, schema
 * info, a fresh instance, a builder, the default instance or a shared parser.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageBase {
    private static final SettingsMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private EnabledState enabled;
    private String name;
    private ByteBlob payload;
    private boolean active;
    private boolean available;
    private boolean required;
    private VerificationState verified;
    private ProtoList items;
    private ProtoList orderedItems;
    private ProviderInterface mapItems;

    static {
        SettingsMessage2 instance = new SettingsMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefault(SettingsMessage2.class, instance);
    }

    /**
     * Fields start at empty defaults, and orderedItems shares the same empty list object as items.
     */
    public SettingsMessage2() {
        payload = ByteBlob.EMPTY;
        name = "";
        items = ProtoArrayList.EMPTY;
        orderedItems = items;
        mapItems = IntListImpl.EMPTY;
    }

    public static SettingsMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // Codes are shifted down by one, so code 1 hits case 0 and code 7 hits case 6; code 2 and
        // unlisted codes reach the default.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", "", FieldVerifier.DEFAULT, "", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage2();
            case 4:
                return new SettingsMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser;
                // Double-checked locking on the volatile field creates the parser once, even under
                // concurrent calls.
                if ((parser = PARSER) == null) {
                    synchronized (SettingsMessage2.class) {
                        if ((parser = PARSER) == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            default:
                throw null;
        }
    }
}
