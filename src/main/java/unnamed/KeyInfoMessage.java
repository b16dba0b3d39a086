/*
 * Generated protocol message holding a key id, optional key parameters and key material bytes. A
 * static default instance is registered at class load and serves parsing, building and the
 * dispatch table. Presence of the key parameters is tracked in a bit field. The getters return the
 * default parameters or empty bytes instead of null.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.util.Objects;

public final class KeyInfoMessage extends GeneratedMessage {

    /**
     * Created lazily on the first parser request and shared after that. It is volatile so that the
     * double-checked creation in dispatch publishes it to other threads.
     */
    private static volatile MessageParser2 PARSER;
    private static final KeyInfoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int keyId;
    private KeyParams keyInfo;
    /**
     * Starts as the empty sequence, so getKeyMaterial never returns null.
     */
    private ByteSequence keyMaterial = ByteSequence.EMPTY;

    static {
        DEFAULT_INSTANCE = new KeyInfoMessage();
        GeneratedMessage.registerDefault(KeyInfoMessage.class, DEFAULT_INSTANCE);
    }

    public static MessageParser2 parser() {
        // Goes through the dispatch table. The code passed is first mapped through the ORDINALS
        // table.
        return (MessageParser2) DEFAULT_INSTANCE.dispatch(7);
    }

    public static KeyInfoMessage parseFrom(ByteSequence data, ExtensionLookup extensions) throws zzamd {
        return (KeyInfoMessage) GeneratedMessage.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public static void clearKeyId(KeyInfoMessage instance) {
        instance.keyId = 0;
    }

    public static void setKeyMaterial(KeyInfoMessage instance, ByteSequence keyMaterial) {
        // Null key material is rejected before the field is touched.
        Objects.requireNonNull(keyMaterial);
        instance.keyMaterial = keyMaterial;
    }

    public static void setKeyInfo(KeyInfoMessage instance, KeyParams keyInfo) {
        instance.keyInfo = keyInfo;
        // marks the key info as present
        instance.bitField0 |= 1;
    }

    public static KeyInfoMessageBuilder builder() {
        return (KeyInfoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ByteSequence getKeyMaterial() {
        return this.keyMaterial;
    }

    @Override
    public final Object dispatch(int index) {
        // The caller's code is turned into a case number through the ORDINALS lookup table, and
        // codes that map to no listed case throw NullPointerException.
        switch (KeyInfoSwitchMap.ORDINALS[index - 1]) {
            case 1:
                return new KeyInfoMessage();
            case 2:
                return new KeyInfoMessageBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] fields = new Object[]{"", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", fields);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the lock is taken only when no parser exists yet, and
                // the field is checked again inside it so two threads cannot each create one.
                MessageParser2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyInfoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageFactory();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                // Returned as a Byte object because dispatch is declared to return Object.
                return (byte) 1;
            default:
                throw new NullPointerException();
        }
    }

    public final int getKeyId() {
        return this.keyId;
    }

    public final KeyParams getKeyInfo() {
        KeyParams info = this.keyInfo;
        // An unset key info reads as the default KeyParams instead of null.
        return info == null ? KeyParams.getDefault() : info;
    }
}
