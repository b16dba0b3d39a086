/*
 * Builder subclass that only passes the given message to its superclass.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class GeneratedMessageBuilder extends z11$a {
    public GeneratedMessageBuilder(ads_mobile_sdk.z11 message) {
        super(message);
    }
}
