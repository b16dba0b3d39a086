/*
 * A protobuf-lite style message with two nested values and an int kind, whose presence is tracked
 * in bitField0_. The static setters each write a field and its presence bit, and dynamicMethod
 * answers the runtime's requests for the schema, new instances, builders and the shared default.
 */
package unnamed;

public final class ProtoRecordMessage extends LiteMessage {

    private int kind_;
    private NestedValue first_;
    private NestedValue second_;
    private int bitField0_;

    /**
     * Registered with LiteMessage in the static block so that lookups by class find this default.
     */
    private static final ProtoRecordMessage DEFAULT_INSTANCE;

    static {
        ProtoRecordMessage protoRecordMessage = new ProtoRecordMessage();
        DEFAULT_INSTANCE = protoRecordMessage;
        LiteMessage.registerDefault(ProtoRecordMessage.class, DEFAULT_INSTANCE);
    }

    public static RecordMessageBuilder newBuilder() {
        return (RecordMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setFirst(ProtoRecordMessage protoRecordMessage, NestedValue value) {
        protoRecordMessage.first_ = value;
        // The presence bits are 1 for first, 2 for second and 4 for kind, so setting all three
        // leaves bitField0_ at 7.
        protoRecordMessage.bitField0_ |= 1;
    }

    public static void setSecond(ProtoRecordMessage protoRecordMessage, NestedValue value) {
        protoRecordMessage.second_ = value;
        protoRecordMessage.bitField0_ |= 2;
    }

    public static void setKind(ProtoRecordMessage protoRecordMessage, int value) {
        // the kind arrives one-based and is stored zero-based
        protoRecordMessage.kind_ = value - 1;
        protoRecordMessage.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Selectors are shifted down by one. Selector 2, and anything outside 1 and 3 to 6,
        // reaches throw null and so raises a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", KindVerifier.INSTANCE};
                ProtoRecordMessage protoRecordMessage = DEFAULT_INSTANCE;
                return new SchemaInfo(protoRecordMessage, "", objArr);
            case 3:
                return new ProtoRecordMessage();
            case 4:
                return new RecordMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
