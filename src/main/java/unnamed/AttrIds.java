/*
 * Holds a one-entry array of theme attribute resource IDs.
 */
package unnamed;

public abstract class AttrIds
{
	public static final int[] themeAttrs;

	static {
		themeAttrs = new int[] { 2130969105 };
	}
}
