/*
 * Maps a KeyValue and a ListValue to one TransformResult.
 */
package unnamed;

public interface Transformer2 {
    TransformResult transform(ads_mobile_sdk.KeyValue keyValue, ads_mobile_sdk.ListValue listValue);
}
