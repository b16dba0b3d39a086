/*
 * Null-tolerant comparison: null sorts before any non-null value, and two nulls or the same
 * reference compare equal.
 */
package unnamed;

public abstract class ComparableUtils
{
	public static int compareNullable(final Comparable comparable, final Comparable comparable2) {
		if (comparable != comparable2) {
			if (comparable == null) {
				return -1;
			}
			if (comparable2 == null) {
				return 1;
			}
			return comparable.compareTo(comparable2);
		}
		return 0;
	}
}
