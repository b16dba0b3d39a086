/*
 * Passes a WrappedTarget to BaseWrapper and adds nothing of its own.
 */
package unnamed;

public final class TargetWrapper2 extends BaseWrapper {
    public TargetWrapper2(WrappedTarget target) {
        super(target);
    }
}
