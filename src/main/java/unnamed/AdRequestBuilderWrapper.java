/*
 * Subclass that only forwards its owner argument to the superclass constructor.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class AdRequestBuilderWrapper extends z11$a {
    public AdRequestBuilderWrapper(ads_mobile_sdk.z11 owner) {
        super(owner);
    }
}
