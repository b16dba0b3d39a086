/*
 * Rejects a null result by calling Logger2.fail with a fixed message; a non-null value returns
 * without any effect.
 */
package unnamed;

public abstract class NullChecks {
    public static void checkNotNullReturn(Object obj) {
        if (obj != null) {
            return;
        }
        Logger2.fail("Cannot return null from a non-@Nullable @Provides method");
    }
}
