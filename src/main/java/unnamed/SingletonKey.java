package unnamed;

import java.util.Arrays;

/**
 * All instances compare equal and share one hash code.
 */
public final class SingletonKey implements Key2 {
    @Override
    public final boolean equals(Object other) {
        return other instanceof SingletonKey;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{SingletonKey.class});
    }
}
