/*
 * Suspending callback that takes one value and a continuation and returns an untyped result.
 */
package unnamed;

public interface SuspendAction2 {
    Object invoke(Object value, ads_mobile_sdk.pu1 continuation);
}
