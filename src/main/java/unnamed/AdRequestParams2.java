/*
 * Adds no fields or methods of its own; the constructor passes all twelve arguments, unchanged and
 * in the same order, to the superclass constructor, so instances behave as the superclass defines.
 */
package unnamed;

import java.util.Optional;

public final class AdRequestParams2 extends ads_mobile_sdk.at {
    public AdRequestParams2(String key, ads_mobile_sdk.l2 component, ads_mobile_sdk.p00 provider, ads_mobile_sdk.s24 scope, Optional optional, ads_mobile_sdk.y3 handler, ads_mobile_sdk.io0 executor, AdServiceComponent dependency, ads_mobile_sdk.fr2 factory, ads_mobile_sdk.ze3 reporter, ads_mobile_sdk.is2 settings, AdRequestContext context) {
        super(key, component, provider, scope, optional, handler, executor, dependency, factory, reporter, settings, context);
    }
}
