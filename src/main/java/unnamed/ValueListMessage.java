package unnamed;

import java.util.List;

public final class ValueListMessage extends com.google.protobuf.g implements ValueListMessageOrBuilder {
    private static final ValueListMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    public static final int VALUES_FIELD_NUMBER = 1;
    private RepeatedFieldList values_ = com.google.protobuf.g.emptyProtobufList();

    static {
        ValueListMessage valueListMessage = new ValueListMessage();
        DEFAULT_INSTANCE = valueListMessage;
        com.google.protobuf.g.registerDefaultInstance(ValueListMessage.class, valueListMessage);
    }

    public static void addValues(ValueListMessage valueListMessage, FieldValue fieldValue) {
        valueListMessage.getClass();
        fieldValue.getClass();
        if (!((BaseRepeatedList) valueListMessage.values_).isMutable) {
            valueListMessage.values_ = com.google.protobuf.g.mutableCopy(valueListMessage.values_);
        }
        valueListMessage.values_.add(fieldValue);
    }

    public static void addAllValues(ValueListMessage valueListMessage, Iterable iterable) {
        if (!((BaseRepeatedList) valueListMessage.values_).isMutable) {
            valueListMessage.values_ = com.google.protobuf.g.mutableCopy(valueListMessage.values_);
        }
        ProtoCollections.addAll(iterable, valueListMessage.values_);
    }

    public static void removeValues(ValueListMessage valueListMessage, int i) {
        if (!((BaseRepeatedList) valueListMessage.values_).isMutable) {
            valueListMessage.values_ = com.google.protobuf.g.mutableCopy(valueListMessage.values_);
        }
        valueListMessage.values_.remove(i);
    }

    public static ValueListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ValueListMessageBuilder newBuilder() {
        return (ValueListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MessageMethod messageMethod, Object obj, Object obj2) {
        switch (messageMethod) {
            case NEW_MUTABLE_INSTANCE:
                return new ValueListMessage();
            case NEW_BUILDER:
                return new ValueListMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.g.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"values_", FieldValue.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ValueListMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ByteStringHolder(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                SwitchErrors.unexpectedCase();
                break;
        }
        return null;
    }

    @Override
    public final List getValuesList() {
        return this.values_;
    }

    public final FieldValue getValues(int i) {
        return (FieldValue) this.values_.get(i);
    }

    public final int getValuesCount() {
        return this.values_.size();
    }
}
