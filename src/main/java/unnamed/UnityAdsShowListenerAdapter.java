/*
 * Adapts show events to an IUnityAdsShowListener: start, click, completion and error are forwarded
 * with their arguments, left-application and reward events are dropped, and every forward is
 * skipped when the listener is null.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsShowListenerAdapter implements UnityAdsShowEventListener {

  public final IUnityAdsShowListener listener;

  public UnityAdsShowListenerAdapter(IUnityAdsShowListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLeftApplication(String placementId) {}

  @Override
  public void onRewarded(String placementId) {}

  @Override
  public void onStart(String placementId) {
    if (listener != null) {
      listener.onUnityAdsShowStart(placementId);
    }
  }

  @Override
  public void onClick(String placementId) {
    if (listener != null) {
      listener.onUnityAdsShowClick(placementId);
    }
  }

  @Override
  public void onComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    if (listener != null) {
      listener.onUnityAdsShowComplete(placementId, state);
    }
  }

  @Override
  public void onError(
      String placementId, UnityAds.UnityAdsShowError error, String errorMessage) {
    if (listener != null) {
      // Errors reach the listener as onUnityAdsShowFailure with the placement, error kind and
      // message unchanged.
      listener.onUnityAdsShowFailure(placementId, error, errorMessage);
    }
  }
}
