/*
 * Enumerates three invocation kinds, each of which toString prints as its lowercase label instead
 * of the constant name.
 */
package unnamed;

public enum InvocationType
{
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String owner;

    InvocationType(String s1)
    {
        owner = s1;
    }

    @Override
    public final String toString()
    {
        return owner;
    }
}
