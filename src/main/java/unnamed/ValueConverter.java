/*
 * Converts a value into an Object, with one convert overload per value kind plus a no-argument
 * form. Implementers must supply all fifteen, and the compiler picks the overload from the
 * argument's static type, so an int goes to convert(int), not convert(long).
 */
package unnamed;

public interface ValueConverter {
    Object convert();

    Object convert(int value);

    Object convert(long value);

    Object convert(ads_mobile_sdk.AdSizeValue value);

    Object convert(ads_mobile_sdk.ContentValue value);

    Object convert(ads_mobile_sdk.KeyValue value);

    Object convert(ads_mobile_sdk.ItemValue value);

    Object convert(ads_mobile_sdk.ListValue value);

    Object convert(ads_mobile_sdk.MapValue value);

    Object convert(ads_mobile_sdk.MediaValue value);

    Object convert(ads_mobile_sdk.PayloadValue value);

    Object convert(ads_mobile_sdk.PropertyValue value);

    Object convert(ads_mobile_sdk.UriValue value);

    Object convert(BytesValue value);

    Object convert(boolean value);
}
