package unnamed;

/**
 * Adds nothing to BaseWrapper; it only passes the target through.
 */
public final class TargetWrapper extends BaseWrapper {
    public TargetWrapper(WrappedTarget target) {
        super(target);
    }
}
