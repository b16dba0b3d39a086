/*
 * Abstract base over BinderStub and RemoteInterface that passes 0 to its superclass and fixes
 * DEFAULT_FLAGS at 0.
 */
package unnamed;

public abstract class AbstractMessageBase extends BinderStub implements RemoteInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected AbstractMessageBase() {
        super(0);
    }
}
