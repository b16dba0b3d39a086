/*
 * Subclass of z11$a that only forwards its owner to the superclass constructor.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class AdsRequestHandlerAlt extends z11$a {
    public AdsRequestHandlerAlt(ads_mobile_sdk.z11 owner) {
        super(owner);
    }
}
