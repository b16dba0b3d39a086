/*
 * Message class with four int fields, a list, a string label and a nested message. Its
 * dynamicMethod serves new instances, builders, field layout info and the default instance by
 * number. The constructor gives items and label non-null starting values; the static block
 * registers the default instance with BaseLiteMessage.
 */
package unnamed;

public final class ConfigProto extends BaseLiteMessage {

    public ConfigProto() {
        items = ProtoLists.EMPTY;
        label = "";
    }

    private int bitField0;
    private int firstInt;
    private int secondInt;
    private int thirdInt;
    private int fourthInt;
    private ProtoList items;
    private String label;
    private ProtoObject nested;
    private static final ConfigProto DEFAULT_INSTANCE;

    static {
        ConfigProto config = new ConfigProto();
        DEFAULT_INSTANCE = config;
        BaseLiteMessage.registerDefaultInstance(ConfigProto.class, config);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The argument is shifted down by one, so 1 returns the initialized byte and 6 returns
        // DEFAULT_INSTANCE.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Besides the string entries, the array carries FlagValues.VERIFIER,
                // MultiRoleHelper.KIND_SEVEN, ProgressFunction.CLASS_SEVEN and SdkHelper.VARIANT_7
                // at fixed positions.
                Object[] objects = {"", "", "", FlagValues.VERIFIER, "", MultiRoleHelper.KIND_SEVEN, "", ProgressFunction.CLASS_SEVEN, "", SdkHelper.VARIANT_7, "", ""};
                ConfigProto defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new ConfigProto();
            case 4:
                return new GeneratedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
