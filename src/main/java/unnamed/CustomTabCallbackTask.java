/*
 * Runnable that delivers one stored message and Bundle to the relay's callback when run, choosing
 * the callback method by kind.
 */
package unnamed;

import android.os.Bundle;

public final class CustomTabCallbackTask implements Runnable {
    public final int kind;
    public final CallbackRelay owner;
    public final String message;
    public final Bundle extras;

    public CustomTabCallbackTask(CallbackRelay relay, String str, Bundle bundle, int i) {
        this.kind = i;
        this.owner = relay;
        this.message = str;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Bundle bundle = this.extras;
        String str = this.message;
        CallbackRelay relay = this.owner;
        switch (i) {
            case 0:
                relay.callback.extraCallback(str, bundle);
                return;
            // Any kind other than 0, not only 1, is delivered through onPostMessage.
            default:
                relay.callback.onPostMessage(str, bundle);
                return;
        }
    }
}
