/*
 * Exposes the shared default provider instance as an interface constant.
 */
package unnamed;

public interface AdsConstants {
   ads_mobile_sdk.DefaultProvider value = ads_mobile_sdk.DefaultProvider.INSTANCE;
}
