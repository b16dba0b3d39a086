/*
 * Decides the load priority and where it came from, using the remote SdkConfig and the active
 * mediation provider. The provider comes from the MediationInfo name and falls back to the name
 * supplied by the Hasher when there is no MediationInfo or its name maps to no provider. The
 * provider then decides whether the mediation override applies.
 */
package unnamed;

import com.unity3d.ads.MediationInfo;

public final class MediationPriorityResolver {
    public final ConfigRef configProvider;
    public final Hasher fallbackInfo;
    public final ConfigSource mediationResolver;

    public MediationPriorityResolver(ConfigRef configProvider, Hasher fallbackInfo, ConfigSource mediationResolver) {
        // Null arguments fail here with NullPointerException rather than later inside resolve.
        configProvider.getClass();
        fallbackInfo.getClass();
        mediationResolver.getClass();
        this.configProvider = configProvider;
        this.fallbackInfo = fallbackInfo;
        this.mediationResolver = mediationResolver;
    }

    public final PriorityResult resolve(MediationInfo mediation) {
        MediationProvider provider;
        // Config is fetched on every call, so remote changes take effect on the next resolve.
        SdkConfig glConfig = ((ServiceProvider) this.configProvider).getConfig();
        String mediationName = mediation != null ? mediation.getName() : null;
        MediationProvider mediationProvider;
        if (mediation != null) {
            this.mediationResolver.getClass();
            mediationProvider = ConfigSource.providerFromName(mediationName);
            if (mediationProvider != null) {
                provider = mediationProvider;
            } else {
                Hasher fallbackInfo = this.fallbackInfo;
                fallbackInfo.getClass();
                ConfigSource source = fallbackInfo.configSource;
                mediationName = fallbackInfo.getMediationName();
                source.getClass();
                // If the fallback name also maps to nothing, provider stays null and can never
                // match ADMOB below.
                provider = ConfigSource.providerFromName(mediationName);
            }
        } else {
            Hasher fallbackInfo = this.fallbackInfo;
            fallbackInfo.getClass();
            ConfigSource source = fallbackInfo.configSource;
            mediationName = fallbackInfo.getMediationName();
            source.getClass();
            provider = ConfigSource.providerFromName(mediationName);
        }

        MediationProvider adapterVersion = provider;
        MediationConfig mediationConfig = glConfig.getAdsSettings().getMediationSettings().getMediationConfig();
        int remotePriority = glConfig.getLoadSettings().getPriority();

        PriorityResult result;
        // The override needs a priority that is present, positive and paired with ADMOB. For
        // example, mediation priority 900 with ADMOB gives (900, OVERRIDE) even when the remote
        // load priority is 500.
        if (mediationConfig.hasPriority() && mediationConfig.getPriority() > 0 && adapterVersion == MediationProvider.MEDIATION_PROVIDER_ADMOB) {
            result = new PriorityResult(mediationConfig.getPriority(), PrioritySource.OVERRIDE);
        } else if (remotePriority > 0) {
            result = new PriorityResult(remotePriority, PrioritySource.BASE);
        } else {
            // Used when no positive value applies. For example, a non-ADMOB provider with
            // mediation priority 900 and remote priority 0 gets (750, DEFAULT).
            result = new PriorityResult(750, PrioritySource.DEFAULT);
        }

        return result;
    }
}
