/*
 * One OnFailureListener class that serves three call sites: kind picks which static handler
 * receives the failure, and the receiver plus three stored arguments are cast to that handler's
 * parameter types. The arguments must match the kind chosen, or the casts throw ClassCastException
 * when a failure arrives.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.firebase.ui.auth.util.data.AuthOperationManager;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;

public final class FailureDispatcher implements OnFailureListener {
    public final int kind;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * kind comes last in the argument list but picks how the other four are cast.
     */
    public FailureDispatcher(Object receiver, Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /** Forwards the failure to the handler selected by kind. */
    @Override
    public final void onFailure(Exception exception) {
        // Kind 0 passes a CredentialProviderPlayServicesImpl, CancellationSignal, Executor and
        // CredentialCallback; kind 1 passes an EmailProviderResponseHandler, AuthOperationManager
        // and two strings; any other value passes a GenericIdpSignInHandler, FirebaseAuth,
        // FlowParameters and IdpSignInData.
        switch (kind) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$DXdUqnt3NaHNieUz1yrHmEmv_IE(
                        (CredentialProviderPlayServicesImpl) receiver, (CancellationSignal) firstArg,
                        (Executor) secondArg, (CredentialCallback) thirdArg, exception);
                return;
            case 1:
                EmailProviderResponseHandler.c((EmailProviderResponseHandler) receiver,
                        (AuthOperationManager) firstArg, (String) secondArg, (String) thirdArg, exception);
                return;
            default:
                GenericIdpSignInHandler.d((GenericIdpSignInHandler) receiver, (FirebaseAuth) firstArg,
                        (FlowParameters) secondArg, (IdpSignInData) thirdArg, exception);
                return;
        }
    }
}
