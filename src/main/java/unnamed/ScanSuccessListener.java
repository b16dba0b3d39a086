/*
 * One success callback shared by many call sites. The integer passed to the constructor picks
 * which branch onSuccess runs, and f$0 is the object captured for that branch. Each branch casts
 * f$0 and, where needed, the task result to the types its handler takes, then hands both over. Ids
 * 0 through 18 have their own cases, and every other id goes to the default.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.HiddenActivity;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.FragmentScanner;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.remote.AnonymousSignInHandler;
import com.firebase.ui.auth.data.remote.SignInKickstarter;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.ui.phone.CheckPhoneHandler;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class ScanSuccessListener implements OnSuccessListener {
    /**
     * Selects the branch in onSuccess; it must fit the runtime type of f$0, or the cast there
     * throws ClassCastException.
     */
    public final int $r8$classId;
    public final Object f$0;

    public /* synthetic */ ScanSuccessListener(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The result arrives untyped, so each case casts it to what its handler takes; a wrong
        // result type also fails with ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                AbstractEditFragment.launchDocumentScanner((AbstractEditFragment) this.f$0, (IntentSender) obj);
                return;
            case 1:
                Action this$0 = (Action) this.f$0;
                this$0.invoke(obj);
                return;
            case 2:
                AnonymousSignInHandler.b((AnonymousSignInHandler) this.f$0, (SignInResult) obj);
                return;
            case 3:
                AuthMethodPickerActivity.o((AuthHandler) this.f$0, obj);
                return;
            case 4:
                AuthMethodPickerActivity.k((AuthHandler) this.f$0, obj);
                return;
            case 5:
                CheckEmailHandler.a((CheckEmailHandler) this.f$0, (EmailCheckResult) obj);
                return;
            case 6:
                CheckPhoneHandler.b((CheckPhoneHandler) this.f$0, (PendingIntent) obj);
                return;
            case 7:
                CredentialProviderPlayServicesImpl.$r8$lambda$KkkjfkO_ppPgKkxx_IfBnKmqAeg((CancellableDispatch) this.f$0, obj);
                return;
            case 8:
                EmailLinkSignInHandler.d((EmailLinkSignInHandler) this.f$0, (SignInResult) obj);
                return;
            case 9:
                FragmentScanner.startScanner((FragmentScanner) this.f$0, (IntentSender) obj);
                return;
            case 10:
                Callback callback = (Callback) this.f$0;
                // Cases 10 to 13 are identical: each reads HiddenActivity.c into a local and
                // passes the raw result to the captured Callback.
                int i = HiddenActivity.c;
                callback.invoke(obj);
                return;
            case 11:
                Callback callback2 = (Callback) this.f$0;
                int i2 = HiddenActivity.c;
                callback2.invoke(obj);
                return;
            case 12:
                Callback callback3 = (Callback) this.f$0;
                int i3 = HiddenActivity.c;
                callback3.invoke(obj);
                return;
            case 13:
                Callback callback4 = (Callback) this.f$0;
                int i4 = HiddenActivity.c;
                callback4.invoke(obj);
                return;
            case 14:
                // The result is cast to Void, so it must be null for the call to go ahead.
                KickoffActivity.l((Bundle) this.f$0, (Void) obj);
                return;
            case 15:
                RemoteConfigManager.b((RemoteConfigManager) this.f$0, (Boolean) obj);
                return;
            case 16:
                // Cases 16 and 17 pass the same AuthHandler and untyped result to two different
                // SignInKickstarter methods, as cases 3 and 4 do for AuthMethodPickerActivity.
                SignInKickstarter.a((AuthHandler) this.f$0, obj);
                return;
            case 17:
                SignInKickstarter.e((AuthHandler) this.f$0, obj);
                return;
            case 18:
                ((TaskCompletionSource) this.f$0).setResult(obj);
                return;
            default:
                // Any id outside 0 to 18 lands here, so f$0 must be a c instance and the result an
                // AppSetIdInfo.
                com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) this.f$0, (AppSetIdInfo) obj);
                return;
        }
    }
}
