/*
 * Adds no members; the constructor hands its unit argument to the superclass unchanged.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class AdsBuilderWrapper extends z11$a {
    public AdsBuilderWrapper(ads_mobile_sdk.z11 unit) {
        super(unit);
    }
}
