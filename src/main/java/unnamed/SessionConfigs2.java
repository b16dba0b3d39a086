/*
 * A generated message with a settings field, whose presence is bit 1 of bitField0_, and a
 * sessionId byte string that starts as ByteString.EMPTY. A single default instance, registered in
 * the static block, backs builders, the message info and parsing. parseFrom reads the stream
 * partially and then checks that the message is initialized before returning it. dynamicMethod
 * answers each request by its mapped ordinal: a new instance, a builder, the message info, the
 * default instance, a shared parser created on first use, or the byte 1.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.io.ByteArrayInputStream;
import java.util.Objects;

public final class SessionConfigs2 extends GeneratedMessage {
    private static final SessionConfigs2 defaultInstance;
    private static volatile MessageParser2 parser;
    /**
     * Bit 1 is set by setSettings; sessionId has no presence bit.
     */
    private int bitField0_;
    private SettingsProto settings;
    private ByteString sessionId_ = ByteString.EMPTY;

    static {
        defaultInstance = new SessionConfigs2();
        GeneratedMessage.registerDefaultInstance(SessionConfigs2.class, defaultInstance);
    }

    /**
     * A message that parses but is not initialized makes checkMessageInitialized throw before the
     * cast.
     */
    public static SessionConfigs2 parseFrom(ByteArrayInputStream byteArrayInputStream, ExtensionRegistryLite extensionRegistryLite) throws zzamd {
        GeneratedMessage generatedMessage = GeneratedMessage.parsePartialFrom(defaultInstance, new StreamReader(byteArrayInputStream), extensionRegistryLite);
        GeneratedMessage.checkMessageInitialized(generatedMessage);
        SessionConfigs2 sessionConfigs2 = (SessionConfigs2) generatedMessage;
        return sessionConfigs2;
    }

    public static void setSessionId(SessionConfigs2 sessionConfigs2, ByteStringValue byteStringValue) {
        // A null value throws NullPointerException before the field is changed.
        Objects.requireNonNull(byteStringValue);
        sessionConfigs2.sessionId_ = byteStringValue;
    }

    public static void setSettings(SessionConfigs2 sessionConfigs2, SettingsProto settingsProto) {
        sessionConfigs2.settings = settingsProto;
        // The field and its presence bit are set together.
        sessionConfigs2.bitField0_ |= 1;
    }

    public static SessionConfigsBuilder newBuilder() {
        return (SessionConfigsBuilder) SessionConfigs2.defaultInstance.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i5) {
        // The request number is 1-based, hence the i5 - 1 index. A mapped value outside 1 to 6
        // reaches throw null and raises a NullPointerException.
        switch (ActivityTypeMap.ordinalMap[i5 - 1]) {
            case 1: {
                return new SessionConfigs2();
            }
            case 2: {
                return new SessionConfigsBuilder(SessionConfigs2.defaultInstance);
            }
            case 3: {
                Object[] objects = {"", "", ""};
                RawMessageInfo2 rawMessageInfo2 = new RawMessageInfo2(SessionConfigs2.defaultInstance, "", objects);
                return rawMessageInfo2;
            }
            case 4: {
                return SessionConfigs2.defaultInstance;
            }
            case 5: {
                // The volatile field is read once, then read again under the class lock.
                // Concurrent first calls therefore publish a single MessageFactory, and later
                // calls skip the lock.
                MessageParser2 currentParser = SessionConfigs2.parser;
                if (currentParser == null) {
                    MessageParser2 createdParser;
                    synchronized (SessionConfigs2.class) {
                        createdParser = SessionConfigs2.parser;
                        if (createdParser == null) {
                            createdParser = new MessageFactory();
                            SessionConfigs2.parser = createdParser;
                        }
                    }
                    return createdParser;
                }
                return currentParser;
            }
            case 6: {
                return (byte) 1;
            }
            default:
        }
        throw null;
    }

    public final ByteString getSessionId() {
        return this.sessionId_;
    }
}
