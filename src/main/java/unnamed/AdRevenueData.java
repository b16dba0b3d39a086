/*
 * Immutable record of one ad revenue event: the constructor stamps each instance with a fresh
 * random event id, and equals, hashCode and toString cover all seven fields. Because the id is
 * random and part of equality, two records built from identical arguments are unequal in practice.
 */
package unnamed;

import java.util.UUID;

public final class AdRevenueData {
  public final UUID eventId;
  public final Double revenue;
  public final String countryCode;
  public final String networkName;
  public final String adUnitId;
  public final String thirdPartyAdPlacementId;
  public final AdFormat adFormat;

  public AdRevenueData(Double revenue, String countryCode, String networkName, String adUnitId, String thirdPartyAdPlacementId, AdFormat adFormat) {
    // A new random UUID per construction; callers cannot supply or reuse an id.
    UUID eventId = UUID.randomUUID();
    this.eventId = eventId;
    this.revenue = revenue;
    this.countryCode = countryCode;
    this.networkName = networkName;
    this.adUnitId = adUnitId;
    this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
    this.adFormat = adFormat;
  }

  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AdRevenueData)) {
      return false;
    }
    AdRevenueData adRevenueData = (AdRevenueData)other;
    // Comparing eventId first means separately built records differ here regardless of the other
    // fields.
    if (!Intrinsics.areEqual((Object)this.eventId, (Object)adRevenueData.eventId)) {
      return false;
    }
    if (!Intrinsics.areEqual((Object)this.revenue, (Object)adRevenueData.revenue)) {
      return false;
    }
    if (!Intrinsics.areEqual((Object)this.countryCode, (Object)adRevenueData.countryCode)) {
      return false;
    }
    if (!Intrinsics.areEqual((Object)this.networkName, (Object)adRevenueData.networkName)) {
      return false;
    }
    if (!Intrinsics.areEqual((Object)this.adUnitId, (Object)adRevenueData.adUnitId)) {
      return false;
    }
    if (!Intrinsics.areEqual((Object)this.thirdPartyAdPlacementId, (Object)adRevenueData.thirdPartyAdPlacementId)) {
      return false;
    }
    // adFormat is compared by reference, not with equals.
    return this.adFormat == adRevenueData.adFormat;
  }

  public final int hashCode() {
    // eventId is always set by the constructor, so it is hashed without a null check; the other
    // fields map null to 0.
    int n = this.eventId.hashCode();
    Double d = this.revenue;
    int n2 = 0;
    int n3 = d == null ? 0 : ((Object)d).hashCode();
    String string = this.countryCode;
    int n4 = string == null ? 0 : string.hashCode();
    String string2 = this.networkName;
    int n5 = string2 == null ? 0 : string2.hashCode();
    String string3 = this.adUnitId;
    int n6 = string3 == null ? 0 : string3.hashCode();
    String string4 = this.thirdPartyAdPlacementId;
    int n7 = string4 == null ? 0 : string4.hashCode();
    AdFormat adFormat = this.adFormat;
    if (adFormat != null) {
      n2 = adFormat.hashCode();
    }
    // Standard 31-multiplier fold in field order, wrapping on int overflow; with every nullable
    // field null the result is eventId.hashCode() times 31 to the sixth power.
    return ((((((n * 31 + n3) * 31 + n4) * 31 + n5) * 31 + n6) * 31 + n7) * 31 + n2);
  }

  public final String toString() {
    return "AdRevenueData(eventId=" + this.eventId + ", revenue=" + this.revenue + ", countryCode=" + this.countryCode + ", networkName=" + this.networkName + ", adUnitId=" + this.adUnitId + ", thirdPartyAdPlacementId=" + this.thirdPartyAdPlacementId + ", adFormat=" + this.adFormat + ')';
  }
}
