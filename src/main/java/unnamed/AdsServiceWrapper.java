/*
 * Final MessageBuilder subclass that only forwards a Messages instance to its parent constructor.
 */
package unnamed;

import ads_mobile_sdk.MessageBuilder;
import ads_mobile_sdk.Messages;

public final class AdsServiceWrapper extends MessageBuilder {
    public AdsServiceWrapper(Messages messages) {
        super(messages);
    }
}
