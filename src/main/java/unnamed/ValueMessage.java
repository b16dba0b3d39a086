/*
 * Message with an optional int value, tracked by bit 0 of bitField0, and a repeated list of longs.
 * A single default instance is created and registered when the class loads. newBuilder and
 * dynamicMethod both start from that instance. dynamicMethod answers numbered requests for a new
 * instance, a builder, the default instance or the parser.
 */
package unnamed;

import java.util.List;

public final class ValueMessage extends GeneratedMessageBase {
    private static final ValueMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    /**
     * Starts as the shared PackedLongList.EMPTY, so it has to be replaced by its own copy before
     * anything is added.
     */
    private LiteRegistry items = PackedLongList.EMPTY;
    private int value;

    static {
        ValueMessage valueMessage = new ValueMessage();
        DEFAULT_INSTANCE = valueMessage;
        GeneratedMessageBase.registerDefaultInstance(ValueMessage.class, valueMessage);
    }

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public final void addAllItems(List list) {
        // An immutable list is replaced by a copy with room for twice its size, so 4 items give a
        // capacity of 8.
        if (!((MutableListBase) this.items).isMutable) {
            int size = this.items.size();
            this.items = ((PackedLongList) this.items).withCapacity(size + size);
        }
        MessageLists.addAll(list, this.items);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Request codes are shifted down by one: 1 returns the byte 1, 3 the message info, 4 a new
        // instance, 5 a new builder, 6 the default instance and 7 the parser; 2 and any other code
        // end in throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = {"", "", ""};
                ValueMessage valueMessage = DEFAULT_INSTANCE;
                return new MessageInfo(valueMessage, "", objArr);
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER field creates the parser only once
                // and lets later calls skip the lock.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ValueMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
        }
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getValue() {
        return this.value;
    }

    public final List getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final long getItems(int i) {
        return ((PackedLongList) this.items).getLong(i);
    }

    public final void setValue(int value) {
        // Setting bit 0 makes hasValue true even when the value is 0, which tells an explicit zero
        // apart from an unset field.
        this.bitField0 |= 1;
        this.value = value;
    }
}
