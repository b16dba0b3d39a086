/*
 * Shared BoolFlag instances built from 1 and 0, named enabled and disabled.
 */
package unnamed;

public final class FlagConstants {
   public static final BoolFlag ENABLED = new BoolFlag(1);
   public static final BoolFlag DISABLED = new BoolFlag(0);
}
