/*
 * Schema where equality, hashing, merging and size all work only on a message's unknown-field set.
 * New instances come from the source message. The serialized size is computed once and memoized on
 * the unknown-field set.
 */
package unnamed;

public final class MessageSourceSchema implements ProtoSchema {
    public final ProtoMessage source;

    public MessageSourceSchema(ProtoMessage source) {
        this.source = source;
    }

    @Override // unnamed.ProtoSchema
    public final void copyInto(Object obj, Object obj2) {
        MergeHelper.mergeUnknownFields(obj, obj2);
    }

    @Override // unnamed.ProtoSchema
    public final boolean equals(BaseMessage first, BaseMessage second) {
        // Two messages are equal exactly when their unknown-field sets are equal. hashCode uses
        // the same set, so equal messages hash alike.
        if (!first.unknownFields.equals(second.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override // unnamed.ProtoSchema
    public final int hashCode(BaseMessage message) {
        return message.unknownFields.hashCode();
    }

    @Override // unnamed.ProtoSchema
    public final boolean isInitialized(Object obj) {
        DataEncoders.checkMessage(obj);
        throw null;
    }

    @Override // unnamed.ProtoSchema
    public final void makeImmutable(Object obj) {
        UnknownFields unknownFields = ((BaseMessage) obj).unknownFields;
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        DataEncoders.checkMessage(obj);
        throw null;
    }

    @Override // unnamed.ProtoSchema
    public final void mergeFrom(Object obj, FieldReader reader, ExtensionLookup extensions) {
        SwitchableFactory.getUnknownFields(obj);
        obj.getClass();
        throw new ClassCastException();
    }

    @Override // unnamed.ProtoSchema
    public final void mergeFromBytes(Object obj, byte[] bytes, int offset, int limit, ParseState state) {
        BaseMessage message = (BaseMessage) obj;
        // The shared default unknown-field set is swapped for a new instance first, so parsing
        // never writes into the shared default.
        if (message.unknownFields == UnknownFields.DEFAULT_INSTANCE) {
            message.unknownFields = UnknownFields.newInstance();
        }
        throw StringUtils.parseFailure(obj);
    }

    @Override // unnamed.ProtoSchema
    public final void writeTo(Object obj, FieldWriter writer) {
        DataEncoders.checkMessage(obj);
        throw null;
    }

    @Override // unnamed.ProtoSchema
    public final BaseMessage buildPartial() {
        ProtoMessage source = this.source;
        // A BaseMessage source directly supplies a new mutable instance. The other path takes a
        // builder's instance and freezes it if it is still mutable.
        if (source instanceof BaseMessage) {
            return ((BaseMessage) source).newMutableInstance();
        }
        MessageBuilder builder = (MessageBuilder) ((BaseMessage) source).dynamicMethod(5);
        BaseMessage message = builder.instance;
        if (!message.isMutable()) {
            return message;
        }
        message.makeImmutable();
        return builder.instance;
    }

    @Override // unnamed.ProtoSchema
    public final int serializedSize(BaseMessage message) {
        UnknownFields unknownFields = message.unknownFields;
        int cached = unknownFields.memoizedSize;
        // -1 means the size has not been computed yet
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        for (int index = 0; index < unknownFields.count; index++) {
            // The low three bits of a tag hold the wire type, so shifting right by 3 gives the
            // field number; for example, tag 26 gives field 3.
            int fieldNumber = unknownFields.tags[index] >>> 3;
            LazyMessageValue value = (LazyMessageValue) unknownFields.values[index];
            // Each entry's size is the tag-8 size doubled, plus sumSizes over the field number and
            // the tag-16 size, plus the field-3 message size of the value. With one-byte tags, the
            // doubled part is 2.
            int doubleTagSize = CodedSize.uint32Size(8) << 1;
            int headerSize = DataEncoders.sumSizes(fieldNumber, CodedSize.uint32Size(16), doubleTagSize);
            size += CodedSize.messageFieldSize(3, value) + headerSize;
        }
        // Later calls return this cached total without looping, so the unknown fields must not
        // change after the first call.
        unknownFields.memoizedSize = size;
        return size;
    }
}
