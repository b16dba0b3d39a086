/*
 * Message class with an int and a boolean field. Its dynamicMethod serves the runtime's numbered
 * requests: new instances, builders, field layout info and the registered default instance.
 */
package unnamed;

public final class AdSettingsProto extends BaseLiteMessage {

    private int bitFields;
    private int intValue;
    private boolean boolValue;
    private static final AdSettingsProto DEFAULT_INSTANCE = new AdSettingsProto();

    static {
        BaseLiteMessage.registerDefaultInstance(AdSettingsProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Subtracting 1 shifts the argument, so 1 reaches case 0 and 3 reaches case 2. Numbers
        // without a case, such as 2, reach the default branch.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The layout array carries SizedEnumMap.VERIFIER in its third slot among the info
                // entries.
                Object[] objects = {"", "", SizedEnumMap.VERIFIER, ""};
                AdSettingsProto defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);

            case 3:
                return new AdSettingsProto();
            case 4:
                return new GeneratedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
