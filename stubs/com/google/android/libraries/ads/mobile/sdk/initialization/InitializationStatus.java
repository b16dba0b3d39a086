// Stand-in for com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus (GMA
// Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return Collections.unmodifiableMap(adapterStatusMap);
    }
}
