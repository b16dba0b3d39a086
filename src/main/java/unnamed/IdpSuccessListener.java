/*
 * Adapts a success callback to one of three static sign-in routines, chosen by the action code
 * fixed at construction. Each routine gets the handler, the link flag, the callback and the result
 * cast to `ResultData`.
 */
package unnamed;

import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler;
import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.google.android.gms.tasks.OnSuccessListener;

public final class IdpSuccessListener implements OnSuccessListener {
    public final int action;
    public final GenericIdpSignInHandler handler;
    public final boolean linkAccount;
    public final ResultCallback callback;

    public IdpSuccessListener(GenericIdpSignInHandler handler, boolean linkAccount, ResultCallback callback, int action) {
        this.action = action;
        this.handler = handler;
        this.linkAccount = linkAccount;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Any action other than 0 or 1 takes the default branch. There `handler` must really be a
        // `GenericIdpAnonymousUpgradeLinkingHandler`, or the cast throws `ClassCastException`.
        switch (action) {
            case 0:
                GenericIdpSignInHandler.e((GenericIdpSignInHandler) handler, linkAccount, callback, (ResultData) obj);
                break;
            case 1:
                GenericIdpSignInHandler.b((GenericIdpSignInHandler) handler, linkAccount, callback, (ResultData) obj);
                break;
            default:
                GenericIdpAnonymousUpgradeLinkingHandler.f((GenericIdpAnonymousUpgradeLinkingHandler) handler, linkAccount, callback, (ResultData) obj);
                break;
        }
    }
}
