/*
 * Declares methods that yield Shader2 values from a float, int array or PathFilter, plus an
 * enabled check.
 */
package unnamed;

public interface ValueFactory
{
    Shader2 createAlpha(float paramFloat);

    Shader2 createFromArray(int paramArrayOfInt[]);

    Shader2[] getAllItems();

    Shader2 getDefault();

    Shader2 createFromFilter(PathFilter paramPathFilter);

    boolean isEnabled();
}
