// Stand-in for com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus (GMA Next-Gen SDK).
package com.google.android.libraries.ads.mobile.sdk.initialization;

public class AdapterStatus {
    public enum InitializationState {
        NOT_READY, READY
    }

    private final InitializationState state;
    private final String description;
    private final int latency;

    public AdapterStatus(InitializationState state, String description, int latency) {
        this.state = state;
        this.description = description;
        this.latency = latency;
    }

    public InitializationState getInitializationState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public int getLatency() {
        return latency;
    }
}
