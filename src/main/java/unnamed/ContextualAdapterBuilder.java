/*
 * Final subclass that only passes its owner to the z11$a constructor.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class ContextualAdapterBuilder extends z11$a {
    public ContextualAdapterBuilder(ads_mobile_sdk.z11 owner) {
        super(owner);
    }
}
