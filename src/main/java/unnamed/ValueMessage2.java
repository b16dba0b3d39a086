/*
 * Protobuf lite message with a single string field, empty by default. Static helpers create
 * builders from the default instance, parse from a ByteString with an extension registry, and set
 * the value. dynamicMethod answers the runtime's requests for instances, builders, schema info and
 * the parser.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.util.Objects;

public final class ValueMessage2 extends GeneratedMessage
{
    private static final ValueMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser2 PARSER;
    private String value;

    static {
        DEFAULT_INSTANCE = new ValueMessage2();
        GeneratedMessage.registerDefaultInstance(ValueMessage2.class, ValueMessage2.DEFAULT_INSTANCE);
    }

    public ValueMessage2() {
        this.value = "";
    }

    public static ValueMessage2Builder newBuilder() {
        // Builders start from the shared default instance, and the cast relies on createBuilder
        // returning a ValueMessage2Builder.
        return (ValueMessage2Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static ValueMessage2 parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws zzamd {
        // Parsing starts from the default instance, and failures surface as zzamd.
        return (ValueMessage2)GeneratedMessage.parseMessage(ValueMessage2.DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    /**
     * A null string throws NullPointerException before the field is touched, so the old value
     * stays.
     */
    public static void setValue(final ValueMessage2 valueMessage2, final String s) {
        Objects.requireNonNull(s);
        valueMessage2.value = s;
    }

    public static ValueMessage2 getDefaultInstance() {
        return ValueMessage2.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // The selector is first translated through MethodIndexMap.cases, so the case labels are
        // mapped values, not n itself. 1 gives a new message, 2 a builder, 3 schema info, 4 the
        // default instance, 5 the parser and 6 the byte 1. Anything else ends in throw null.
        switch (MethodIndexMap.cases[n - 1]) {
            default: {
                throw null;
            }
            case 5: {
                MessageParser2 parser2;
                // The parser is created once with double-checked locking. The volatile field makes
                // the MessageFactory assigned under the class lock visible to other threads.
                if ((parser2 = ValueMessage2.PARSER) == null) {
                    synchronized (ValueMessage2.class) {
                        parser2 = ValueMessage2.PARSER;
                        if (parser2 == null) {
                            parser2 = new MessageFactory();
                            ValueMessage2.PARSER = parser2;
                        }
                    }
                }
                return parser2;
            }
            case 4: {
                return ValueMessage2.DEFAULT_INSTANCE;
            }
            case 3: {
                return new RawMessageInfo2(ValueMessage2.DEFAULT_INSTANCE, "", new Object[] { "" });
            }
            case 2: {
                return new ValueMessage2Builder(ValueMessage2.DEFAULT_INSTANCE);
            }
            case 1: {
                return new ValueMessage2();
            }
            case 6: {
                return (byte)1;
            }
        }
    }

    public final String getValue() {
        return this.value;
    }
}
