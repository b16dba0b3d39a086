// Stand-in for com.vungle.ads.VunglePrivacySettings (Vungle/Liftoff ads adapter, not served): keeps the
// privacy flags the app sets.
package com.vungle.ads;

public final class VunglePrivacySettings {

    private VunglePrivacySettings() {
    }

    public static void setCCPAStatus(boolean optIn) {
    }

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
    }
}
