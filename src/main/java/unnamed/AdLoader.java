/*
 * Contract for loading ads as futures, with or without extra signal bytes, and for reading the
 * loader's configuration and session state.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface AdLoader {
    ListenableFuture load(ads_mobile_sdk.AdLoadRequest request, byte[] payload);

    LoaderConfig getConfig();

    SessionState getSessionState();

    ListenableFuture loadWithSignals(ads_mobile_sdk.AdLoadRequest request, byte[] payload, byte[] signals);
}
