/*
 * Defines a protobuf-lite message with header, payload and status fields and a presence bit field.
 * The static block creates the default instance and registers it with GeneratedMessageLite when
 * the class loads.
 */
package unnamed;

public final class ProtoMessageType extends GeneratedMessageLite
{
    private static final ProtoMessageType DEFAULT_INSTANCE;
    private int bitField0_;
    private Header header;
    private Payload payload;
    private int status;

    public ProtoMessageType()
    {
        status = 0;
        header = null;
        payload = null;
    }

    /**
     * Dispatches on i minus 1. i = 1 yields byte 1, i = 3 the message info built over
     * DEFAULT_INSTANCE, i = 4 a new empty message, i = 5 a builder, and i = 6 the shared default
     * instance. i = 2 and every other value end at throw null.
     */
    @Override
    public final Object newMethodToInvoke(int i)
    {
        switch (i - 1)
        {
        case 1: // '\001'
        default:
            throw null;

        case 0: // '\0'
            return Byte.valueOf((byte)1);

        case 2: // '\002'
            Object[] objects = new Object[] {
                "", "", ConfigSerializer.VARIANT_5, "", ""
            };
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);

        case 3: // '\003'
            return new ProtoMessageType();

        case 4: // '\004'
            return new MessageLiteBuilder(DEFAULT_INSTANCE);

        case 5: // '\005'
            return DEFAULT_INSTANCE;
        }
    }

    static 
    {
        ProtoMessageType protomessagetype = new ProtoMessageType();
        DEFAULT_INSTANCE = protomessagetype;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageType.class, protomessagetype);
    }
}
