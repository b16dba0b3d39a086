/*
 * Message class with a header, an int count and a byte-string payload, plus static helpers that
 * set or clear those fields on a given instance. The lowest bit of bitField0 records that
 * setHeader was called, while getHeader falls back to RequestHeader's default instance when the
 * field is null. Creation, builders and the lazily built parser all go through dynamicMethod,
 * which maps its int argument through MethodSwitchMap.ORDINALS before switching. The static block
 * must run before newBuilder, getParser or parseFrom, since each reads DEFAULT_INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.util.Objects;

public final class AdRequestProto extends GeneratedMessage {
    private static final AdRequestProto DEFAULT_INSTANCE;

    private int bitField0;
    private RequestHeader header;
    private int count;
    /**
     * Starts as ByteStringValue.EMPTY rather than null, so getPayload on a fresh or default
     * message returns a value.
     */
    private ByteStringValue payload = ByteStringValue.EMPTY;
    private static volatile MessageParser2 parser;

    public static AdRequestBuilder newBuilder() {
        // Builders start from DEFAULT_INSTANCE; the cast expects an AdRequestBuilder.
        return (AdRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AdRequestProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageParser2 getParser() {
        // Passes 7, which dynamicMethod turns into the table value at MethodSwitchMap.ORDINALS[6]
        // before choosing a case.
        return (MessageParser2) DEFAULT_INSTANCE.dynamicMethod(7);
    }

    public static AdRequestProto parseFrom(ByteStringValue data, ExtensionRegistryLite registry) throws zzamd {
        // Parses data against DEFAULT_INSTANCE using registry; parse failures surface as the
        // checked zzamd declared here.
        Object message = GeneratedMessage.parseMessage(DEFAULT_INSTANCE, data, registry);
        return (AdRequestProto) message;
    }

    public static void clearCount(AdRequestProto message) {
        // Resets count to 0 without touching bitField0, unlike setHeader.
        message.count = 0;
    }

    public static void setPayload(AdRequestProto message, BytesValue payload) {
        // A null payload throws NullPointerException before the field is changed, so the field is
        // not set to null here.
        Objects.requireNonNull(payload);
        message.payload = payload;
    }

    public static void setHeader(AdRequestProto message, RequestHeader header) {
        message.header = header;
        // Sets the lowest bit of bitField0 to mark the header field as set.
        message.bitField0 |= 1;
    }

    public final ByteStringValue getPayload() {
        return this.payload;
    }

    static {
        AdRequestProto instance = new AdRequestProto();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(AdRequestProto.class, instance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Case labels are table values, not the raw argument: the 1-based method number indexes
        // ORDINALS after subtracting 1.
        switch (MethodSwitchMap.ORDINALS[methodToInvoke - 1]) {
            case 1:
                return new AdRequestProto();
            case 2:
                return new AdRequestBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] objects = new Object[]{"", "", "", ""};
                final String info = "";
                RawMessageInfo2 messageInfo = new RawMessageInfo2(DEFAULT_INSTANCE, info, objects);
                return messageInfo;
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Lazily creates the parser under the class lock; the volatile field lets the
                // unlocked first read see a completed object.
                MessageParser2 result = parser;
                if (result == null) {
                    Class lock = AdRequestProto.class;
                    synchronized (lock) {
                        result = parser;
                        if (result == null) {
                            result = new MessageFactory();
                            parser = result;
                        }
                    }
                }

                return result;
            case 6:
                return (byte) 1;
            default:
                // Any other table value ends in a NullPointerException.
                throw null;
        }
    }

    public final int getCount() {
        return this.count;
    }

    public final RequestHeader getHeader() {
        RequestHeader current = this.header;
        // A null header yields RequestHeader's default instance, so this getter never returns
        // null.
        if (current == null) {
            RequestHeader defaultHeader = RequestHeader.getDefaultInstance();
            return defaultHeader;
        } else {
            return current;
        }
    }
}
