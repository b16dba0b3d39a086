/*
 * Immutable snapshot of device readings: battery level and velocity, proximity, orientation, and
 * RAM and disk use. Value equality covers all six fields. Only batteryLevel may be null; equals
 * and hashCode handle it explicitly.
 */
package unnamed;

public final class DeviceState extends DeviceBase {
    /**
     * Boxed so that an unknown level can be null. Two snapshots with null levels still compare
     * equal.
     */
    public final Double batteryLevel;
    public final int batteryVelocity;
    public final long diskUsed;
    public final int orientation;
    public final boolean proximityOn;
    public final long ramUsed;

    public DeviceState(Double batteryLevel, int batteryVelocity, boolean proximityOn, int orientation, long ramUsed, long diskUsed) {
        this.batteryLevel = batteryLevel;
        this.batteryVelocity = batteryVelocity;
        this.proximityOn = proximityOn;
        this.orientation = orientation;
        this.ramUsed = ramUsed;
        this.diskUsed = diskUsed;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DeviceBase) {
            DeviceBase deviceBase = (DeviceBase) obj;
            Double level = this.batteryLevel;
            // The battery levels are compared first, null-safely, before the primitive fields are
            // checked.
            if (level == null ? ((DeviceState) deviceBase).batteryLevel == null : level.equals(((DeviceState) deviceBase).batteryLevel)) {
                DeviceState s = (DeviceState) deviceBase;
                if (this.batteryVelocity == s.batteryVelocity && this.proximityOn == s.proximityOn && this.orientation == s.orientation && this.ramUsed == s.ramUsed && this.diskUsed == s.diskUsed) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode;
        Double level = this.batteryLevel;
        // Folds the fields in declaration order with multiplier 1000003. The boolean contributes
        // 1231 or 1237, the same values Boolean.hashCode uses.
        int hashCode2 = ((((((((level == null ? 0 : level.hashCode()) ^ 1000003) * 1000003) ^ this.batteryVelocity) * 1000003) ^ (this.proximityOn ? 1231 : 1237)) * 1000003) ^ this.orientation) * 1000003;
        long ram = this.ramUsed;
        // Folds the 64-bit RAM value into 32 bits the way Long.hashCode does. For example, ramUsed
        // 4294967297 (0x100000001) gives 1 ^ 0x100000001, which truncates to 0.
        int i = (hashCode2 ^ ((int) ((ram >>> 32) ^ ram))) * 1000003;
        long disk = this.diskUsed;
        // diskUsed is folded the same way and XORed in last, without a further multiply.
        hashCode = (int) (disk ^ (disk >>> 32));
        return hashCode ^ i;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces text such as Device{batteryLevel=null, batteryVelocity=0, ...}, with the fields
        // in constructor order.
        StringBuilder sb = new StringBuilder("Device{batteryLevel=");
        sb.append(this.batteryLevel);
        sb.append(", batteryVelocity=");
        sb.append(this.batteryVelocity);
        sb.append(", proximityOn=");
        sb.append(this.proximityOn);
        sb.append(", orientation=");
        sb.append(this.orientation);
        sb.append(", ramUsed=");
        sb.append(this.ramUsed);
        sb.append(", diskUsed=");
        return NumberTextJoiner.appendAndFinish(sb, this.diskUsed, "}");
    }
}
