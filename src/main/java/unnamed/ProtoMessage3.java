/*
 * A protobuf-lite style message with label, entry map, payload, timestamp and source fields,
 * backed by one shared immutable default instance created at class load. parseFrom takes a mutable
 * instance from that default, merges wire data through the schema looked up for the class, freezes
 * it and checks initialization, turning I/O failures and wrapped causes into zzaeh. dynamicMethod
 * answers numbered requests for the default instance, a fresh instance, a builder, the message
 * info or the parser.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaeh;
import com.google.android.gms.internal.measurement.zzafy;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ProtoMessage3 extends GeneratedMessageBase {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private String label_ = "";
    private int bitField0_;
    private EntryMap entries_ = EntryMap.EMPTY;
    private ByteStrings payload_ = ByteStrings.EMPTY;
    private long timestamp_;
    private String source_ = "";

    public static ProtoMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessage3 parseFrom(CodedReader codedReader, DefaultInstanceHolder extensionRegistryLite) throws zzaeh {
        GeneratedMessageBase generatedMessageBase = DEFAULT_INSTANCE.newMutableInstance();
        try {
            FieldParser schema = SchemaRegistry.INSTANCE.schemaFor(generatedMessageBase.getClass());
            FieldParser fieldParser = schema;
            GeneratedMessageBase generatedMessageBase2 = generatedMessageBase;
            CodedReader codedReader2 = codedReader;
            ReaderAdapter nIOByteBufferReader = (ReaderAdapter)codedReader2.reader;
            // Reuses the ReaderAdapter already cached on the reader when there is one; otherwise
            // it wraps the CodedReader in a new one.
            ReaderAdapter codedInput2 = nIOByteBufferReader == null ? new ReaderAdapter(codedReader2) : nIOByteBufferReader;
            fieldParser.mergeFrom(generatedMessageBase2, codedInput2, extensionRegistryLite);
            // makeImmutable runs only after a successful merge; on any exception the partly filled
            // instance is discarded.
            schema.makeImmutable(generatedMessageBase);
        }
        catch (zzaeh invalidProtocolBufferException) {
            // A zzaeh whose a is set is rethrown wrapped in a new zzaeh that carries the same
            // message; otherwise the original propagates.
            if (invalidProtocolBufferException.a) {
                throw new zzaeh(invalidProtocolBufferException.getMessage(), invalidProtocolBufferException);
            }
            throw invalidProtocolBufferException;
        }
        catch (zzafy invalidProtocolBufferException2) {
            throw invalidProtocolBufferException2.a();
        }
        catch (IOException e) {
            // IOException and RuntimeException both unwrap a zzaeh cause; otherwise I/O errors
            // become zzaeh and runtime errors pass through unchanged.
            if (e.getCause() instanceof zzaeh) {
                throw (zzaeh)e.getCause();
            }
            throw new zzaeh(e.getMessage(), e);
        }
        catch (RuntimeException e) {
            if (e.getCause() instanceof zzaeh) {
                throw (zzaeh)e.getCause();
            }
            throw e;
        }
        GeneratedMessageBase.checkInitialized(generatedMessageBase);
        return (ProtoMessage3)generatedMessageBase;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Requests start at 1: method 1 gives the byte 1, 3 the message info, 4 a new message, 5 a
        // builder, 6 the default instance and 7 the parser; other values, 2 among them, are not
        // served.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            MessageParser parser = PARSER;
                            // Double-checked locking: the volatile read skips the lock once PARSER
                            // is set, and the recheck under the class lock keeps two threads from
                            // each creating a DefaultParser.
                            if (parser == null) {
                                MessageParser lockedParser;
                                synchronized (ProtoMessage3.class) {
                                    lockedParser = PARSER;
                                    if (lockedParser == null) {
                                        lockedParser = new DefaultParser(DEFAULT_INSTANCE);
                                        PARSER = lockedParser;
                                    }
                                }
                                return lockedParser;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage3();
            }
            Object[] objectArray = new Object[]{"", "", "", "", "", "", MapEntryHelper.DEFAULT_INSTANCE};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objectArray);
        }
        return (byte) 1;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final ByteStrings getPayload() {
        return this.payload_;
    }

    public final String getSource() {
        return this.source_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final int getEntryCount() {
        return this.entries_.size();
    }

    public final Map getEntries() {
        // Returns a read-only view, so callers cannot change entries_ through it.
        return Collections.unmodifiableMap(this.entries_);
    }

    static {
        // The default is created and registered once, in class initialization, before parseFrom or
        // dynamicMethod can read DEFAULT_INSTANCE.
        ProtoMessage3 instance = new ProtoMessage3();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefault(ProtoMessage3.class, instance);
    }
}
