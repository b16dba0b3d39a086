/*
 * Adds no behaviour of its own; it only passes the source to WrapperBase.
 */
package unnamed;

public final class DescriptorWrapper extends WrapperBase {
    public DescriptorWrapper(final WrapperSource descr) {
        super(descr);
    }
}
