/*
 * A protobuf-style enum of client platforms with wire numbers 0 to 3, plus UNRECOGNIZED (-1) for
 * values this code does not know.
 */
package unnamed;

public enum PlatformType implements EnumLite {
    PLATFORM_UNSPECIFIED(0),
    PLATFORM_ANDROID(1),
    PLATFORM_IOS(2),
    PLATFORM_WEB(3),
    UNRECOGNIZED(-1);

    public static final int PLATFORM_ANDROID_VALUE = 1;
    public static final int PLATFORM_IOS_VALUE = 2;
    public static final int PLATFORM_UNSPECIFIED_VALUE = 0;
    public static final int PLATFORM_WEB_VALUE = 3;
    private static final EnumValueMap internalValueMap = new SdkHelper(9);
    private final int value;

    PlatformType(int argValue) {
        this.value = argValue;
    }

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        // UNRECOGNIZED has no wire number, so asking for one fails. The 0 is returned only if fail
        // returns normally.
        Checks2.fail("Can't get the number of an unknown enum value.");
        return 0;
    }
}
