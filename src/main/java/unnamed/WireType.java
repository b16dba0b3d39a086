/*
 * Holds five shared WireType constants for values 0 to 4 and four FieldInfo mappings, each pairing
 * MessageSpec with a value class and a factory.
 */
package unnamed;

public final class WireType {

    /**
     * WireType does not override equals, so two instances with the same value are still distinct
     * objects.
     */
    public final int value;
    public static final WireType ZERO;
    public static final WireType ONE;
    public static final WireType TWO;
    public static final WireType THREE;
    public static final WireType FOUR;

    /**
     * The public constructor allows instances beyond the five constants; they never equal those
     * constants.
     */
    public WireType(int value) {
        this.value = value;
    }

    static {
        ZERO = new WireType(0);
        ONE = new WireType(1);
        TWO = new WireType(2);
        THREE = new WireType(3);
        FOUR = new WireType(4);
    }

    /**
     * Each mapping is created once during class initialization and shared by every reader of these
     * fields.
     */
    public static final FieldInfo FIRST_MAPPING = new FieldInfo(
            MessageSpec.class,
            MessageValue.class,
            new WrapperFactory(10)
    );

    public static final FieldInfo SECOND_MAPPING = new FieldInfo(
        MessageSpec.class, MapValue.class,
        new Factory16(16)
    );

    /**
     * THIRD_MAPPING and FOURTH_MAPPING use the same factory class with different arguments, 10 and
     * 11.
     */
    public static final FieldInfo THIRD_MAPPING = new FieldInfo(
            MessageSpec.class, ListValue.class,
            new Factory(10)
    );

    public static final FieldInfo FOURTH_MAPPING = new FieldInfo(
            MessageSpec.class, SetValue.class,
            new Factory(11)
    );

}
