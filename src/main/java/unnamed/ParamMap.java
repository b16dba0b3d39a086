/*
 * Only forwards the given map to its superclass constructor.
 */
package unnamed;

import java.util.Map;

public final class ParamMap extends ads_mobile_sdk.cr {
    public ParamMap(Map map) {
      super(map);
    }
  }
