/*
 * Holds the mutable record of one ad opportunity, from load through show, for the Unity Ads load
 * and show APIs. The constructor fixes the identity fields (opportunity id, placement, load
 * options, header-bidding flag, ad type). It starts the show-time fields (showRequest, adPlayer,
 * showConfiguration, activity) empty or null, and code holding the object fills them in later.
 * `ttl` and `state` are `AtomicRef` holders made by `StateHolderFactory`, so callers update them
 * through the holder rather than reassigning fields. `equals`, `hashCode` and `toString` cover
 * every field except `showRequest` and `isReady`, so flipping those two never changes equality or
 * hash.
 */
package unnamed;

import com.unity3d.ads.ShowConfiguration;
import com.unity3d.ads.UnityAdsLoadOptions;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class AdContext {
    public ShowRequest showRequest;
    public boolean isReady;
    public AdRequest adScope;
    public final AdOpportunityId opportunityId;
    public final String placementId;
    public AdOpportunityId trackingToken;
    public boolean isOfferwallAd;
    public String offerwallPlacementName;
    public AdPlayerSession adPlayer;
    public String playerServerId;
    public final UnityAdsLoadOptions loadOptions;
    public final boolean isHeaderBidding;
    public final AdType adType;
    /**
     * Starts as a holder of null; a time-to-live is only present once someone stores one.
     */
    public final AtomicRef ttl;
    /**
     * Starts at `AdState.INIT`; later transitions go through this holder, which `equals` and
     * `hashCode` compare and hash as a whole.
     */
    public final AtomicRef state;
    public ShowConfiguration showConfiguration;
    /**
     * A `WeakReference` does not keep the activity alive, so readers must handle `get()` returning
     * null after the activity is collected.
     */
    public WeakReference activity;
    /**
     * Final and set to null in the constructor, so it is null for every instance.
     */
    public final AdRefreshState adRefreshState;
    public final AssetCacheTracker assetCacheTracker;

    public AdContext(AdRequest adScope, AdOpportunityId opportunityId, String placementId, AdOpportunityId trackingToken, UnityAdsLoadOptions loadOptions, boolean isHeaderBidding, AdType adType, int flags) {
        this.adScope = adScope;
        this.opportunityId = opportunityId;
        this.placementId = placementId;
        this.trackingToken = trackingToken;
        this.isOfferwallAd = false;
        this.offerwallPlacementName = null;
        this.adPlayer = null;
        this.playerServerId = null;
        this.loadOptions = loadOptions;
        this.isHeaderBidding = isHeaderBidding;
        this.adType = adType;
        // `ttl` and `state` are created once here and are final, so every reader of this context
        // sees the same two holders.
        this.ttl = StateHolderFactory.create(null);
        this.state = StateHolderFactory.create(AdState.INIT);
        this.showConfiguration = null;
        this.activity = null;
        this.adRefreshState = null;
        // Each context gets its own tracker: a fixed source constant plus three empty
        // insertion-ordered collections, so iteration follows the order entries were added.
        AssetCacheTracker tracker = new AssetCacheTracker();
        tracker.source = SourceConstants.SOURCE_3;
        tracker.entries = new LinkedHashMap<>();
        tracker.pending = new LinkedHashSet<>();
        tracker.completed = new LinkedHashSet<>();
        this.assetCacheTracker = tracker;
    }

    public final AtomicRef getTtl() {
        return ttl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // `instanceof` is false for null, so `equals(null)` returns false here.
        if (!(other instanceof AdContext)) {
            return false;
        }
        AdContext that = (AdContext) other;
        // Fields are compared in declaration order, with `adType` and `adRefreshState` compared by
        // reference and the rest through `Equality.areEqual`.
        return Equality.areEqual(adScope, that.adScope)
                && Equality.areEqual(opportunityId, that.opportunityId)
                && Equality.areEqual(placementId, that.placementId)
                && Equality.areEqual(trackingToken, that.trackingToken)
                && isOfferwallAd == that.isOfferwallAd
                && Equality.areEqual(offerwallPlacementName, that.offerwallPlacementName)
                && Equality.areEqual(adPlayer, that.adPlayer)
                && Equality.areEqual(playerServerId, that.playerServerId)
                && Equality.areEqual(loadOptions, that.loadOptions)
                && isHeaderBidding == that.isHeaderBidding
                && adType == that.adType
                && Equality.areEqual(ttl, that.ttl)
                && Equality.areEqual(state, that.state)
                && Equality.areEqual(showConfiguration, that.showConfiguration)
                && Equality.areEqual(activity, that.activity)
                && adRefreshState == that.adRefreshState
                && Equality.areEqual(assetCacheTracker, that.assetCacheTracker);
    }

    @Override
    public final int hashCode() {
        // `adScope`, `opportunityId`, `trackingToken`, `loadOptions`, `adType`, `ttl`, `state` and
        // `assetCacheTracker` are dereferenced without null checks, so all of them must be
        // non-null before hashing.
        int result = adScope.hashCode() * 31;
        result = HashUtil.hashString((opportunityId.hashCode() + result) * 31, 31, placementId);
        result = (trackingToken.hashCode() + result) * 31;
        result = (Boolean.hashCode(isOfferwallAd) + result) * 31;
        // Nullable fields contribute 0 when null, matching `equals`, which treats two nulls as
        // equal.
        result = (result + (offerwallPlacementName == null ? 0 : offerwallPlacementName.hashCode())) * 31;
        result = (result + (adPlayer == null ? 0 : adPlayer.hashCode())) * 31;
        result = (result + (playerServerId == null ? 0 : playerServerId.hashCode())) * 31;
        result = (loadOptions.hashCode() + result) * 31;
        result = (Boolean.hashCode(isHeaderBidding) + result) * 31;
        result = (adType.hashCode() + result) * 31;
        result = (ttl.hashCode() + result) * 31;
        // 961 = 31 * 31: the always-null load configuration adds nothing
        result = (state.hashCode() + result) * 961;
        result = (result + (showConfiguration == null ? 0 : showConfiguration.hashCode())) * 31;
        result = (result + (activity == null ? 0 : activity.hashCode())) * 31;
        result = (result + (adRefreshState == null ? 0 : adRefreshState.hashCode())) * 31;
        return assetCacheTracker.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The label and the literal `loadConfiguration=null` are fixed text, not read from any
        // field.
        return "AdObject(adScope=" + adScope + ", opportunityId=" + opportunityId + ", placementId=" + placementId
                + ", trackingToken=" + trackingToken + ", isOfferwallAd=" + isOfferwallAd
                + ", offerwallPlacementName=" + offerwallPlacementName + ", adPlayer=" + adPlayer
                + ", playerServerId=" + playerServerId + ", loadOptions=" + loadOptions
                + ", isHeaderBidding=" + isHeaderBidding + ", adType=" + adType + ", ttl=" + ttl + ", state=" + state
                + ", loadConfiguration=null, showConfiguration=" + showConfiguration + ", activity=" + activity
                + ", adRefreshState=" + adRefreshState + ", assetCacheTracker=" + assetCacheTracker + ")";
    }
}
