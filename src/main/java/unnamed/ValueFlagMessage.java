/*
 * Protobuf lite message with a string value (empty by default), a boolean flag, an items list that
 * starts as ProtoArrayList.EMPTY, and a bit field. Its schema info also refers to
 * StringPairMessage. The message runtime drives it through dynamicMethod, which hands out the
 * shared default instance, builders, fresh instances, schema info and a lazily created parser.
 * Only getValue is exposed directly.
 */
package unnamed;

public final class ValueFlagMessage extends MessageInstance
{
    private static final ValueFlagMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private boolean flag;
    private RepeatedList items;
    private String value;

    static {
        DEFAULT_INSTANCE = new ValueFlagMessage();
        MessageInstance.registerDefaultInstance(ValueFlagMessage.class, ValueFlagMessage.DEFAULT_INSTANCE);
    }

    public ValueFlagMessage() {
        this.value = "";
        this.items = ProtoArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // The selector is shifted by one. 1 returns the byte 1, 3 the schema info, 4 a new empty
        // message, 5 a builder on the default instance, 6 the default instance and 7 the parser.
        // Any other value ends in throw null.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return ValueFlagMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ValueFlagBuilder(ValueFlagMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ValueFlagMessage();
            }
            case 2: {
                return new RawMessageInfo(ValueFlagMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", StringPairMessage.class, "" });
            }
            case 0:
                return (byte)1;
            case 6: {
                MessageParser parser;
                // Double-checked locking: the volatile PARSER is read without the lock, then read
                // again under the class lock, so only one DefaultInstanceParser is created and
                // published.
                if ((parser = ValueFlagMessage.PARSER) == null) {
                    synchronized (ValueFlagMessage.class) {
                        parser = ValueFlagMessage.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(ValueFlagMessage.DEFAULT_INSTANCE);
                            ValueFlagMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }

    public final String getValue() {
        return this.value;
    }
}
