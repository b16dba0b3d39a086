/*
 * Turns an ad value JSON node into a kd holding pricing type, amount, precision and currency, and
 * reads one of two layouts. parseAdValueJson reads numeric codes (type_num, precision_num) and
 * returns null on any failure after logging it. parseAdValueFields reads string names through pv1
 * helpers and maps names it does not recognise to UNKNOWN instead of failing.
 */
package unnamed;

import java.util.ArrayList;

public abstract class AdValueParser {

    public static ads_mobile_sdk.kd parseAdValueJson(JsonNode adValueJson) {
        ads_mobile_sdk.pv1 fieldReader = ads_mobile_sdk.pv1.a;
        try {
            return new ads_mobile_sdk.kd(AdPricingTypes.fromNumber(adValueJson.get("type_num").asInt()), adValueJson.get("value").asLong(),
                    AdValueParser.parsePrecisionNum(adValueJson.get("precision_num").asInt()),
                    adValueJson.get("currency").asString());
        } catch (Exception e) {
            // Any failure while reading or converting fields lands here. The message, or the
            // exception class name when the message is null, is added to the error log, and null
            // is returned, so callers must check for null.
            ArrayList messages = CommonHelpers.errorLogFor(e).messages;
            String message = e.getMessage();
            messages.add(message == null ? e.getClass().getName() : message);
            return null;
        }
    }

    private static AdValuePrecision parsePrecisionNum(int precisionNum) {
        // Maps 1 to ESTIMATED, 2 to PUBLISHER_PROVIDED and 3 to PRECISE; every other code,
        // including 0 and negatives, maps to UNKNOWN.
        return precisionNum != 1 ? precisionNum != 2 ? precisionNum != 3 ?
                AdValuePrecision.UNKNOWN : AdValuePrecision.PRECISE : AdValuePrecision.PUBLISHER_PROVIDED
                : AdValuePrecision.ESTIMATED;
    }

    public static ads_mobile_sdk.kd parseAdValueFields(JsonNode adValue) {
        String type = ads_mobile_sdk.pv1.a(adValue, "type", "");
        String precision = ads_mobile_sdk.pv1.a(adValue, "precision", "");
        String currency = ads_mobile_sdk.pv1.a(adValue, "currency", "");
        long value = ads_mobile_sdk.pv1.g(adValue, "value");
        ads_mobile_sdk.md adType = parseAdTypeString(type);
        // Long division truncates, so a ONE_PIXEL value of 2500 becomes 2 and anything below 1000
        // becomes 0.
        if (adType == ads_mobile_sdk.md.ONE_PIXEL) {
            // ONE_PIXEL values are scaled down by 1000
            value /= 1000L;
        }
        return new ads_mobile_sdk.kd(adType, value, parsePrecisionString(precision), currency);
    }

    private static ads_mobile_sdk.md parseAdTypeString(String adType) {
        // Matching is exact and case-sensitive, so "cpm" or any other unlisted string falls to
        // UNKNOWN.
        return switch (adType) {
            case "CPM" -> ads_mobile_sdk.md.CPM;
            case "CPC" -> ads_mobile_sdk.md.CPC;
            case "ONE_PIXEL" -> ads_mobile_sdk.md.ONE_PIXEL;
            default -> ads_mobile_sdk.md.UNKNOWN;
        };
    }

    private static AdValuePrecision parsePrecisionString(String precision) {
        return switch (precision) {
            case "PRECISE" -> AdValuePrecision.PRECISE;
            case "PUBLISHER_PROVIDED" -> AdValuePrecision.PUBLISHER_PROVIDED;
            case "ESTIMATED" -> AdValuePrecision.ESTIMATED;
            default -> AdValuePrecision.UNKNOWN;
        };
    }
}
