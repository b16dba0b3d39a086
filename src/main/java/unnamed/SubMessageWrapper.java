/*
 * Concrete wrapper that passes its WrappedMessage delegate unchanged to MessageWrapperBase.
 */
package unnamed;

public final class SubMessageWrapper extends MessageWrapperBase {
    public SubMessageWrapper(WrappedMessage delegate) {
        super(delegate);
    }
}
