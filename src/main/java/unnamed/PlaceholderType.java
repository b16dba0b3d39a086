/*
 * Two shared PlaceholderType instances, created once when the class is initialized.
 */
package unnamed;

public final class PlaceholderType extends PlaceholderBase
{
	public static final PlaceholderType FIRST;
	public static final PlaceholderType SECOND;

	static
	{
		FIRST = new PlaceholderType();
		SECOND = new PlaceholderType();
	}
}
