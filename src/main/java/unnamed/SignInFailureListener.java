/*
 * Sign-in failure listener that passes the exception to one of two static handler methods. Along
 * with it go the handler, the extra data and the credential holder captured at construction.
 */
package unnamed;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;

public final class SignInFailureListener implements OnFailureListener {
    public final int kind;
    public final SignInViewModelBase handler;
    public final Object data;
    public final CredentialHolder holder;

    public SignInFailureListener(SignInViewModelBase handler, Object data, CredentialHolder holder, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.data = data;
        this.holder = holder;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        int kind = this.kind;
        CredentialHolder holder = this.holder;
        Object data = this.data;
        SignInViewModelBase handler = this.handler;
        // Kind 0 is the email-link path: data must be a persistence manager and holder an
        // EmailCredentialHolder. Any other kind is the social-provider path, with data an
        // IdpResponse. Mismatched types throw ClassCastException at the cast.
        switch (kind) {
            case 0:
                EmailLinkSignInHandler.c((EmailLinkSignInHandler) handler, (EmailLinkPersistenceManager) data, (EmailCredentialHolder) holder, exc);
                return;
            default:
                SocialProviderResponseHandler.b((SocialProviderResponseHandler) handler, (IdpResponse) data, holder, exc);
                return;
        }
    }
}
