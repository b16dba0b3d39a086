/*
 * Enum of push message kinds, each carrying a fixed number from 0 to 3 that getNumber returns.
 */
package unnamed;

public enum PushMessageType implements ProtoEnumValue {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    private final int number_;

    private PushMessageType(int value) {
        this.number_ = value;
    }

    @Override
    public final int getNumber() {
        return this.number_;
    }
}
