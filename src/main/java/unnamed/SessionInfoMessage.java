/*
 * Protocol-buffer-style message with one optional field, sessionInfo, whose presence is tracked in
 * bit 0 of bitField0. A single default instance, made during class initialization, is passed to
 * GeneratedMessage.h for parsing and used for o() when building. d picks, by the index it looks up
 * in jpa.a, a new instance, a builder, message info, the default instance, a shared parser or a
 * byte.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

public final class SessionInfoMessage extends GeneratedMessage {
    private static final SessionInfoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser2 parser;
    private int bitField0;
    private SessionInfoData sessionInfo;

    static {
        SessionInfoMessage sessionInfoMessage = new SessionInfoMessage();
        DEFAULT_INSTANCE = sessionInfoMessage;
        GeneratedMessage.l(SessionInfoMessage.class, sessionInfoMessage);
    }

    public static SessionInfoMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws zzamd {
        return (SessionInfoMessage) GeneratedMessage.h(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static void setSessionInfo(SessionInfoMessage sessionInfoMessage, SessionInfoData sessionInfo) {
        sessionInfoMessage.sessionInfo = sessionInfo;
        // The presence bit is set together with the field.
        sessionInfoMessage.bitField0 |= 1;
    }

    public static SessionInfoMessageBuilder newBuilder() {
        return (SessionInfoMessageBuilder) DEFAULT_INSTANCE.o();
    }

    @Override
    public final Object d(int i) {
        // Indices are mapped through jpa.a before the switch, so case numbers need not equal i; an
        // unmapped result throws a NullPointerException.
        switch (jpa.a[i - 1]) {
            case 1:
                return new SessionInfoMessage();
            case 2:
                return new SessionInfoMessageBuilder(DEFAULT_INSTANCE);
            case 3:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // The parser is created lazily by double-checked locking; the volatile field makes
                // an instance published inside the lock visible to threads that read it outside.
                MessageParser2 messageParser2 = parser;
                if (messageParser2 == null) {
                    synchronized (SessionInfoMessage.class) {
                        messageParser2 = parser;
                        if (messageParser2 == null) {
                            messageParser2 = new MessageFactory();
                            parser = messageParser2;
                        }
                    }
                }
                return messageParser2;
            case 6:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public final SessionInfoData getSessionInfo() {
        SessionInfoData sessionInfo = this.sessionInfo;
        // An unset field reads as SessionInfoData.defaultInstance() rather than null.
        return sessionInfo == null ? SessionInfoData.defaultInstance() : sessionInfo;
    }
}
