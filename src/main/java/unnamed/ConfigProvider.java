/*
 * Declares one getter that implementers use to supply a cm1 value.
 */
package unnamed;

public interface ConfigProvider {
  ads_mobile_sdk.cm1 getConfig();
}
