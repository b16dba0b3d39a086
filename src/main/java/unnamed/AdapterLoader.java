/*
 * Loads a mediation adapter class by name through reflection, builds it with its no-argument
 * constructor and wraps it according to whether the RTB interface is wanted and which ad format is
 * requested. instantiateAdapter yields one of three outcomes: an ne holding the wrapped adapter,
 * le.a when the class loads but cannot be built or fits no accepted interface, or me.a when the
 * class itself cannot be loaded. createAdapter$default fills in an omitted format and keeps only
 * the success value.
 */
package unnamed;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

import java.lang.reflect.Constructor;

public final class AdapterLoader {

    public static AdapterHandle createAdapter$default(AdapterLoader loader, String className, boolean isRtb, ads_mobile_sdk.ma3 format, int i) {
        // Bit 8 of the mask marks format as omitted, so it becomes UNKNOWN, and with UNKNOWN none
        // of the format-specific branches below can match.
        if ((i & 8) != 0) {
            format = ads_mobile_sdk.ma3.UNKNOWN;
        }
        loader.getClass();
        className.getClass();
        format.getClass();
        // Any outcome other than ne, whether the class is missing or unusable, collapses to null
        // here.
        AdapterResult result = instantiateAdapter(className, isRtb, false, format);
        if (result instanceof ads_mobile_sdk.ne) {
            return ((ads_mobile_sdk.ne) result).a;
        }
        return null;
    }

    public static AdapterResult instantiateAdapter(String className, boolean useRtbAdapter, boolean bypassMediationWrapper, ads_mobile_sdk.ma3 format) {
        ads_mobile_sdk.me classMissing = ads_mobile_sdk.me.a;
        className.getClass();
        format.getClass();
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // A private or throwing constructor makes newInstance fail, which the inner catch
                // turns into le.a rather than me.a.
                Constructor<?> ctor = clazz.getDeclaredConstructor(new Class[0]);
                Object instance = ctor.newInstance(new Object[0]);
                if (useRtbAdapter) {
                    if (instance instanceof RtbAdapter) {
                        return new ads_mobile_sdk.ne(new ads_mobile_sdk.xd3((RtbAdapter) instance));
                    }
                } else {
                    if (instance instanceof MediationAdapter) {
                        boolean matchesGoogleAd;
                        // Example: BANNER with an instance that is a MediationBannerAdapter sets
                        // matchesGoogleAd; a BANNER request for an adapter that is only native
                        // leaves it false and falls through to the Adapter check.
                        if (format != ads_mobile_sdk.ma3.BANNER || !(instance instanceof MediationBannerAdapter)) {
                            if (format != ads_mobile_sdk.ma3.INTERSTITIAL || !(instance instanceof MediationInterstitialAdapter)) {
                                if (format == ads_mobile_sdk.ma3.NATIVE && (instance instanceof MediationNativeAdapter)) {
                                    matchesGoogleAd = true;
                                } else {
                                    matchesGoogleAd = false;
                                }
                            } else {
                                matchesGoogleAd = true;
                            }
                        } else {
                            matchesGoogleAd = true;
                        }
                        if (matchesGoogleAd && !bypassMediationWrapper) {
                            return new ads_mobile_sdk.ne(new ads_mobile_sdk.ag2((MediationAdapter) instance));
                        }
                    }
                    if (instance instanceof Adapter) {
                        return new ads_mobile_sdk.ne(new ads_mobile_sdk.dz1((Adapter) instance));
                    }
                }
                return ads_mobile_sdk.le.a;
            } catch (Exception | LinkageError e) {
                return ads_mobile_sdk.le.a;
            }
        } catch (Exception | LinkageError e2) {
            return classMissing;
        }
    }
}
