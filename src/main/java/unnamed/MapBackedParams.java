/*
 * Subclass that passes a parameter map straight to its superclass constructor.
 */
package unnamed;

import java.util.Map;

public final class MapBackedParams extends ads_mobile_sdk.cr {
    public MapBackedParams(Map params) {
        super(params);
    }
}
