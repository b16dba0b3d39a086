/*
 * Success callback for token tasks whose behavior is chosen by kind. Kinds 0 to 2 complete a
 * TaskCompletionSource with the token result, then make sure notification channels exist for the
 * stored context. Other kinds, such as kind 3 set by the two-argument constructor, notify the
 * subscribers of a FirebaseInstanceId only when the token differs from the previous state's token.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Objects;

public final class TaskSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Every branch stores the same fields. helper is only checked for null and is not kept.
     */
    public TaskSuccessListener(NotificationChannels helper, TaskCompletionSource target, Context context, int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1:
                this.target = target;
                this.extra = context;
                Objects.requireNonNull(helper);
                return;
            case 2:
                this.target = target;
                this.extra = context;
                Objects.requireNonNull(helper);
                return;
            default:
                this.target = target;
                this.extra = context;
                Objects.requireNonNull(helper);
                return;
        }
    }

    @Override
    public final void onSuccess(Object tokenResult) {
        switch (kind) {
            case 0:
                Object object = target;
                TokenResult object2 = (TokenResult) tokenResult;
                ((TaskCompletionSource) object).setResult(object2);
                NotificationChannels.ensureChannels((Context) extra);
                return;
            case 1:
                Object object3 = target;
                TokenResult object4 = (TokenResult) tokenResult;
                ((TaskCompletionSource) object3).setResult(object4);
                NotificationChannels.ensureChannels((Context) extra);
                return;
            case 2:
                Object object5 = target;
                TokenResult object6 = (TokenResult) tokenResult;
                ((TaskCompletionSource) object5).setResult(object6);
                NotificationChannels.ensureChannels((Context) extra);
                return;
            default:
                // In this branch, target and extra are read as the instance and its previous token
                // state.
                FirebaseInstanceId instance = (FirebaseInstanceId) target;
                TokenState previousState = (TokenState) extra;
                String token = ((InstanceIdResult) tokenResult).token;

                // A null previous state counts as a change, so a first token always notifies. A
                // token equal to the stored one notifies no subscriber.
                if (previousState == null || !token.equals(previousState.token)) {
                    for (Object subscriber : instance.h) {
                        ((TokenSubscriber) subscriber).listener.onToken(token);
                    }
                }
                return;
        }
    }

    /**
     * Fixes kind 3, which selects the token-change branch of onSuccess.
     */
    public TaskSuccessListener(FirebaseInstanceId instanceId, TokenState state) {
        this.kind = 3;
        this.target = instanceId;
        this.extra = state;
    }
}
