/*
 * Wraps a non-null TargetInfo. Equality and the hash come only from the wrapped target, so
 * wrappers of equal targets are equal, and toString prints "TargetWrapper(target=...)".
 */
package unnamed;

public final class TargetWrapper extends TargetBase {
    public final TargetInfo target;

    public TargetWrapper(TargetInfo targetInfo) {
        super();
        // getClass() throws on a null target, so equals and hashCode can assume a target is
        // present.
        targetInfo.getClass();
        this.target = targetInfo;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TargetWrapper)) {
            return false;
        }
        TargetWrapper other = (TargetWrapper) object;
        if (!Intrinsics.areEqual(this.target, other.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("TargetWrapper(target=");
        stringBuilder.append(this.target);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
