/*
 * Fullscreen mediation loader that differs from its base only by reporting the rewarded
 * interstitial ad experience type. Loading and callbacks come from FullscreenAdLoader.
 */
package unnamed;

import com.facebook.ads.AdExperienceType;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public final class RewardedInterstitialAdapter extends FullscreenAdLoader {
    public RewardedInterstitialAdapter(MediationAdLoadCallback mediationAdLoadCallback, ConfigProvider2 configProvider2) {
        super(mediationAdLoadCallback, configProvider2);
    }

    @Override
    public final AdExperienceType getAdExperienceType() {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
    }
}
