/*
 * Lists three ad formats: native, custom native and banner.
 */
package unnamed;

public enum AdFormatType {
   NATIVE,
   CUSTOM_NATIVE,
   BANNER;
}
