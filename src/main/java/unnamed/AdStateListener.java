/*
 * Concrete final subclass of z11$a; its constructor only forwards the parent.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class AdStateListener extends z11$a {
    public AdStateListener(ads_mobile_sdk.z11 parent) {
        super(parent);
    }
}
