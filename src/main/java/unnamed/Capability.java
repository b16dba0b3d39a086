/*
 * Enumerates optional capabilities, each tied to a fixed number from 0 to 13, with UNRECOGNIZED
 * holding -1 for values outside that set. The _VALUE constants repeat those numbers as
 * compile-time ints usable in switch labels, and getNumber reads the same number back from each
 * constant's value field.
 */
package unnamed;

public enum Capability
    implements NumberedEnum {
  CAPABILITY_UNSPECIFIED(0),
  CAPABILITY_WORK_MANAGER(1),
  CAPABILITY_WORK_MANAGER_DATABASE_IMPL(2),
  CAPABILITY_ANDROIDX_STARTUP_PROVIDER(3),
  CAPABILITY_CRONET(4),
  CAPABILITY_CRONET_FALLBACK_PROVIDER(5),
  CAPABILITY_OKHTTP3(6),
  CAPABILITY_PLAY_SERVICES_BASE(7),
  CAPABILITY_OMID(8),
  CAPABILITY_INSTALL_REFERRER(9),
  CAPABILITY_APP_SET_ID(10),
  CAPABILITY_FIREBASE_INSTALLATIONS(11),
  CAPABILITY_BILLING_CLIENT(12),
  CAPABILITY_AD_QUALITY(13),
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>CAPABILITY_UNSPECIFIED = 0;</code>
   */
  public static final int CAPABILITY_UNSPECIFIED_VALUE = 0;
  /**
   * <code>CAPABILITY_WORK_MANAGER = 1;</code>
   */
  public static final int CAPABILITY_WORK_MANAGER_VALUE = 1;
  /**
   * <code>CAPABILITY_WORK_MANAGER_DATABASE_IMPL = 2;</code>
   */
  public static final int CAPABILITY_WORK_MANAGER_DATABASE_IMPL_VALUE = 2;
  /**
   * <code>CAPABILITY_ANDROIDX_STARTUP_PROVIDER = 3;</code>
   */
  public static final int CAPABILITY_ANDROIDX_STARTUP_PROVIDER_VALUE = 3;
  /**
   * <code>CAPABILITY_CRONET = 4;</code>
   */
  public static final int CAPABILITY_CRONET_VALUE = 4;
  /**
   * <code>CAPABILITY_CRONET_FALLBACK_PROVIDER = 5;</code>
   */
  public static final int CAPABILITY_CRONET_FALLBACK_PROVIDER_VALUE = 5;
  /**
   * <code>CAPABILITY_OKHTTP3 = 6;</code>
   */
  public static final int CAPABILITY_OKHTTP3_VALUE = 6;
  /**
   * <code>CAPABILITY_PLAY_SERVICES_BASE = 7;</code>
   */
  public static final int CAPABILITY_PLAY_SERVICES_BASE_VALUE = 7;
  /**
   * <code>CAPABILITY_OMID = 8;</code>
   */
  public static final int CAPABILITY_OMID_VALUE = 8;
  /**
   * <code>CAPABILITY_INSTALL_REFERRER = 9;</code>
   */
  public static final int CAPABILITY_INSTALL_REFERRER_VALUE = 9;
  /**
   * <code>CAPABILITY_APP_SET_ID = 10;</code>
   */
  public static final int CAPABILITY_APP_SET_ID_VALUE = 10;
  /**
   * <code>CAPABILITY_FIREBASE_INSTALLATIONS = 11;</code>
   */
  public static final int CAPABILITY_FIREBASE_INSTALLATIONS_VALUE = 11;
  /**
   * <code>CAPABILITY_BILLING_CLIENT = 12;</code>
   */
  public static final int CAPABILITY_BILLING_CLIENT_VALUE = 12;
  /**
   * <code>CAPABILITY_AD_QUALITY = 13;</code>
   */
  public static final int CAPABILITY_AD_QUALITY_VALUE = 13;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED is rejected by identity, not by testing value against -1; every other constant
    // returns its declared number, e.g. CAPABILITY_CRONET yields 4.
    if (this != UNRECOGNIZED) {
      return value;
    }
    // Reports the misuse through ArgumentErrors.fail; if that call returns instead of throwing,
    // the method falls through and yields 0, the same number as CAPABILITY_UNSPECIFIED.
    ArgumentErrors.fail(
        "Can't get the number of an unknown enum value.");
    return 0;
  }

  private static final NumberedEnumLookup internalValueMap =
        new IndexedEnumLookup(14);

  /**
   * Set once by the constructor from the declaration's argument; outside code can read it only
   * through getNumber, which guards UNRECOGNIZED.
   */
  private final int value;

  private Capability(int value) {
    this.value = value;
  }
}
