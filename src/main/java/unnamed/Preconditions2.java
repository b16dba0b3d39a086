/*
 * Groups three static checks that return quietly when they pass and otherwise hand the failure,
 * with the given message where one is taken, to a separate helper.
 */
package unnamed;

public abstract class Preconditions2
{
    public static void checkArgument(boolean flag, String s)
    {
        if(!flag)
            Checks2.failArgument(s);
    }

    /**
     * Zero passes, and only negative values reach failNegative.
     */
    public static void checkNonNegative(int i)
    {
        if(i >= 0)
        {
            return;
        } else
        {
            Asserts.failNegative();
        }
    }

    public static void checkNotNull(Object obj, String s)
    {
        if(obj != null)
        {
            return;
        } else
        {
            Logger2.failNull(s);
        }
    }
}
