/*
 * A WrappedDrawable over a Shader2 whose isStateful always answers true.
 */
package unnamed;

public final class StatefulWrapper extends WrappedDrawable
{
    @Override
    public final boolean isStateful()
    {
        return true;
    }

    public StatefulWrapper(Shader2 shader)
    {
        super(shader);
    }
}
