/*
 * Defers showing a Unity Ads banner until its view is attached to a window. On attach it
 * unregisters itself and looks up the cached banner view for the placement. If none is cached, it
 * reports a failure to listeners that accept one. Otherwise it builds show options and launches a
 * show coroutine in the registry's show scope.
 */
package unnamed;

import android.view.View;

import com.unity3d.ads.BannerShowListenerWithOnFailedToShow;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.BannerViewCache;

public final class BannerAttachListener implements android.view.View.OnAttachStateChangeListener {
   public final BannerView banner;
   public final String placementId;
   public final UnityAdsLoadOptions loadOptions;
   public final String adId;
   public final BannerView.IListener listener;
   public final BannerView bannerView;

   public BannerAttachListener(BannerView banner, String placementId, UnityAdsLoadOptions loadOptions, String adId, BannerView.IListener listener, BannerView bannerView) {
      this.banner = banner;
      this.placementId = placementId;
      this.loadOptions = loadOptions;
      this.adId = adId;
      this.listener = listener;
      this.bannerView = bannerView;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
      // Removing itself first keeps a later re-attach from starting a second show.
      this.banner.removeOnAttachStateChangeListener(this);
      BannerView cachedView = BannerViewCache.getInstance().getBannerView(this.placementId);
      // With no cached view there is nothing to show; listeners without onBannerFailedToShow get
      // no callback at all.
      if (cachedView == null) {
         if (this.listener instanceof BannerShowListenerWithOnFailedToShow) {
            BannerErrorInfo errorInfo = new BannerErrorInfo("Banner view not found in cache during show", BannerErrorCode.NATIVE_ERROR, PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL.getNumber());
            ((BannerShowListenerWithOnFailedToShow)this.listener).onBannerFailedToShow(this.bannerView, errorInfo);
         }

      } else {
         UnityAdsShowOptions options = new UnityAdsShowOptions();
         options.setObjectId(this.loadOptions.getObjectId());
         // Only the presence of a load configuration is checked; a fresh ShowConfiguration is set
         // rather than one taken from it.
         if (this.loadOptions.loadConfiguration != null) {
            options.showConfiguration = new ShowConfiguration();
         }

         ShowCallbackPair callback = new ShowCallbackPair(this.listener, this.bannerView);
         // Both the scope and the handler come from the shared service registry, looked up by type
         // and name; the handler uses an empty name.
         ServiceRegistry services = AdsRegistry.services;
         Scope scope = (Scope)services.get(ClassRefs.of(Scope.class), "show_scope");
         ShowHandler handler = (ShowHandler)services.get(ClassRefs.of(ShowHandler.class), "");
         Coroutines.launch(scope, null, null, new ShowCoroutine(handler, this.adId, options, callback, scope, null), 3);
      }
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
   }
}
