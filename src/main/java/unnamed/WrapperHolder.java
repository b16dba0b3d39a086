/*
 * Holds a single DelegateTarget reference, set at construction.
 */
package unnamed;

public final class WrapperHolder {
    public final DelegateTarget delegate;

    public WrapperHolder(DelegateTarget target, int kind) {
        this.delegate = target;
    }
}
