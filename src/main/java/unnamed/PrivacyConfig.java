/*
 * Lite protobuf message with two string fields and an int bit field. A shared default instance is
 * registered when the class loads. parseFrom parses bytes against that default, and dispatch
 * answers the base class's numbered requests.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzhb;

public final class PrivacyConfig extends LiteMessageBase {
    private String first;
    private String second;
    private int bitField;

    private static final PrivacyConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PrivacyConfig();
        LiteMessageBase.registerDefault(PrivacyConfig.class, PrivacyConfig.DEFAULT_INSTANCE);
    }

    public PrivacyConfig() {
        // Strings start empty rather than null, so a fresh instance's getters return "".
        this.first = "";
        this.second = "";
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    /**
     * Malformed input surfaces as zzhb.
     */
    public static PrivacyConfig parseFrom(byte[] bytes) throws zzhb {
        return (PrivacyConfig)LiteMessageBase.parseBytes(PrivacyConfig.DEFAULT_INSTANCE, bytes);
    }

    @Override
    public final Object dispatch(int i) {
        // Request codes are shifted down by one; e.g. code 4 lands on case 3 and gets a new
        // instance, and code 6 lands on case 5 and gets the shared default. Code 2, which lands on
        // case 1, and any unlisted code reach the default branch.
        switch(i - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                return new SchemaInfo(PrivacyConfig.DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
            case 3: {
                return new PrivacyConfig();
            }
            case 4: {
                return new LiteBuilder(PrivacyConfig.DEFAULT_INSTANCE);
            }
            case 5: {
                return PrivacyConfig.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
