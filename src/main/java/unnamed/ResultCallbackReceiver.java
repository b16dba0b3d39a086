/*
 * Receives activity results through Android's ResultReceiver and routes each one by the type fixed
 * at construction. Type 0 handles a sign-in credential request and type 1 a create-password
 * request. Any other value, which the billing constructor always sets as 2, reports an in-app
 * message response to a listener. Both credential handlers let
 * CredentialResultHelper.handleResponse look at the bundle first. Only if it returns false do they
 * check the request code and turn the activity result code into a success or an exception. That
 * outcome is then sent through CredentialResultHelper.dispatch with the request's
 * CancellationSignal.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialUnknownException;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.google.android.gms.common.api.ApiException;

import java.util.concurrent.Executor;

public final class ResultCallbackReceiver extends ResultReceiver {
    /**
     * Selects the handler in onReceiveResult and never changes after construction.
     */
    public final int type;
    /**
     * Holds a CredentialResultHelper for types 0 and 1, which is later cast to SignInRequest or
     * CreatePasswordRequest. For other types it holds an InAppMessageResponseListener. An object
     * of the wrong kind fails with ClassCastException when first used.
     */
    public final Object target;

    /**
     * Credential constructor. i chooses the handler: 0 for sign-in, 1 for create-password.
     */
    public ResultCallbackReceiver(CredentialResultHelper credentialResultHelper, Handler handler, int i) {
        super(handler);
        this.type = i;
        this.target = credentialResultHelper;
    }

    private static void receiveSignInResult(CredentialResultHelper credentialResultHelper, int resultCode, Bundle bundle) {
        // Throws NullPointerException on a null bundle before any callback can run.
        bundle.getClass();
        CredentialExceptionMapper credentialExceptionMapper = CredentialResultHelper.mapper;
        // Wraps the mapper's getCredentialExceptionTypeToException, which turns two strings into a
        // GetCredentialException, so that handleResponse can build errors from the bundle.
        ReflectiveFunctionRef reflectiveFunctionRef = new ReflectiveFunctionRef(2, credentialExceptionMapper, CredentialExceptionMapper.class, "getCredentialExceptionTypeToException", "getCredentialExceptionTypeToException$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/GetCredentialException;", 0, 3);
        // A true result means handleResponse has already dealt with this bundle, so nothing else
        // is done.
        if (!CredentialResultHelper.handleResponse(bundle, reflectiveFunctionRef, ((SignInRequest) credentialResultHelper).getExecutor(), ((SignInRequest) credentialResultHelper).getCallback(), ((SignInRequest) credentialResultHelper).cancellationSignal)) {
            int i = bundle.getInt("ACTIVITY_REQUEST_CODE");
            Intent intent = (Intent) bundle.getParcelable("RESULT_DATA");
            // A result for another request code is only logged, and the callback is never told.
            if (i != CredentialResultHelper.requestCode) {
                Log.w("BeginSignIn", "Returned request code " + CredentialResultHelper.requestCode + " which  does not match what was given " + i);
                return;
            }
            ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter((SignInRequest) credentialResultHelper, 0);
            CancellationSignal cancellationSignal = ((SignInRequest) credentialResultHelper).cancellationSignal;
            // -1 is Activity.RESULT_OK, and any other code is a failure. The unknown-error message
            // comes from ErrorMessages.fromCode, and code 0 replaces it with a cancellation. So 0
            // yields GetCredentialCancellationException, while 1, for example, yields
            // GetCredentialUnknownException with the message for 1.
            if (resultCode != -1) {
                ErrorHolder errorHolder = new ErrorHolder(0);
                String fromCode = ErrorMessages.fromCode(resultCode);
                errorHolder.value = new GetCredentialUnknownException(fromCode);
                if (resultCode == 0) {
                    errorHolder.value = new GetCredentialCancellationException("activity is cancelled by the user.");
                }
                CredentialResultHelper.dispatch(cancellationSignal, new ResultDispatchTask(5, resultCallbackAdapter, errorHolder));
                return;
            }
            try {
                if (false) {
                    throw (ApiException) null;
                }
                if (false) {
                    throw (GetCredentialException) null;
                }
                // On success, the returned intent is parsed by the parser chosen for the request's
                // options, and buildResult wraps the parsed value for dispatch.
                DelegateHolder buildResult = ((SignInRequest) credentialResultHelper).buildResult(ResponseParser.forOptions(((SignInRequest) credentialResultHelper).options).parseIntent(intent));
                CredentialResultHelper.dispatch(((SignInRequest) credentialResultHelper).cancellationSignal, new ResultDispatchTask(0, credentialResultHelper, buildResult));
            } catch (ApiException e) {
                ErrorHolder errorHolder = new ErrorHolder(0);
                String message = e.getMessage();
                errorHolder.value = new GetCredentialUnknownException(message);
                if (e.getStatusCode() == 16) {
                    String message2 = e.getMessage();
                    errorHolder.value = new GetCredentialCancellationException(message2);
                } else if (CredentialResultHelper.retryableErrorCodes.contains(e.getStatusCode())) {
                    String message3 = e.getMessage();
                    errorHolder.value = new GetCredentialInterruptedException(message3);
                }
                CredentialResultHelper.dispatch(((SignInRequest) credentialResultHelper).cancellationSignal, new ResultDispatchTask(1, credentialResultHelper, errorHolder));
            } catch (GetCredentialException e2) {
                CredentialResultHelper.dispatch(((SignInRequest) credentialResultHelper).cancellationSignal, new ResultDispatchTask(2, credentialResultHelper, e2));
            } catch (Throwable th) {
                String message4 = th.getMessage();
                GetCredentialUnknownException getCredentialUnknownException4 = new GetCredentialUnknownException(message4);
                CredentialResultHelper.dispatch(((SignInRequest) credentialResultHelper).cancellationSignal, new ResultDispatchTask(3, credentialResultHelper, getCredentialUnknownException4));
            }
        }
    }

    /**
     * Follows the same flow as sign-in, except that the mapper builds CreateCredentialException
     * values and the helper must be a CreatePasswordRequest.
     */
    private static void receiveCreatePasswordResult(CredentialResultHelper credentialResultHelper, int resultCode, Bundle bundle) {
        bundle.getClass();
        CredentialExceptionMapper credentialExceptionMapper = CredentialResultHelper.mapper;
        ReflectiveFunctionRef reflectiveFunctionRef = new ReflectiveFunctionRef(2, credentialExceptionMapper, CredentialExceptionMapper.class, "createCredentialExceptionTypeToException", "createCredentialExceptionTypeToException$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/CreateCredentialException;", 0, 4);
        Executor executor = ((CreatePasswordRequest) credentialResultHelper).executor;
        // The executor and the callback must both be set before a result arrives. A missing one
        // goes to RuntimeChecks.throwUninitializedProperty, and the method goes no further.
        if (executor == null) {
            RuntimeChecks.throwUninitializedProperty("executor");
            throw null;
        }
        CreateCallback createCallback = ((CreatePasswordRequest) credentialResultHelper).callback;
        if (createCallback == null) {
            RuntimeChecks.throwUninitializedProperty("callback");
            throw null;
        } else if (!CredentialResultHelper.handleResponse(bundle, reflectiveFunctionRef, executor, createCallback, ((CreatePasswordRequest) credentialResultHelper).cancellationSignal)) {
            int i = bundle.getInt("ACTIVITY_REQUEST_CODE");
            if (i != CredentialResultHelper.requestCode) {
                Log.w("CreatePassword", "Returned request code " + CredentialResultHelper.requestCode + " which does not match what was given " + i);
                return;
            }
            ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter((CreatePasswordRequest) credentialResultHelper, 1);
            CancellationSignal cancellationSignal = ((CreatePasswordRequest) credentialResultHelper).cancellationSignal;
            // Uses the same code mapping as sign-in: 0 gives
            // CreateCredentialCancellationException, and any other non-OK code gives
            // CreateCredentialUnknownException.
            if (resultCode != -1) {
                ErrorHolder errorHolder = new ErrorHolder(0);
                String fromCode = ErrorMessages.fromCode(resultCode);
                errorHolder.value = new CreateCredentialUnknownException(fromCode);
                if (resultCode == 0) {
                    errorHolder.value = new CreateCredentialCancellationException("activity is cancelled by the user.");
                }
                CredentialResultHelper.dispatch(cancellationSignal, new ResultDispatchTask(4, resultCallbackAdapter, errorHolder));
                return;
            }
            new Bundle();
            // A successful save reads nothing further from the bundle and dispatches a
            // CreatePasswordResult built with no arguments.
            CreatePasswordResult createPasswordResult = new CreatePasswordResult();
            CredentialResultHelper.dispatch(((CreatePasswordRequest) credentialResultHelper).cancellationSignal, new ResultDispatchTask(6, credentialResultHelper, createPasswordResult));
        }
    }

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        // The result code and bundle are handed to the chosen handler unchanged.
        switch (this.type) {
            case 0:
                receiveSignInResult((CredentialResultHelper) this.target, i, bundle);
                return;
            case 1:
                receiveCreatePasswordResult((CredentialResultHelper) this.target, i, bundle);
                return;
            default:
                InAppMessageResponseListener inAppMessageResponseListener = (InAppMessageResponseListener) this.target;
                // Without a bundle the listener still gets a result, with response code 0 and no
                // purchase token.
                if (bundle == null) {
                    inAppMessageResponseListener.onInAppMessageResponse(new InAppMessageResult(0, (String) null));
                    return;
                }
                int intValue = ResultSettings.defaultValue;
                // A missing response code also defaults to 0, and getString returns null for an
                // absent purchase token.
                int responseCode = bundle.getInt("IN_APP_MESSAGE_RESPONSE_CODE", 0);
                String purchaseToken = bundle.getString("IN_APP_MESSAGE_PURCHASE_TOKEN");
                bundle.getString("IN_APP_MESSAGE_PURCHASE_ID");
                inAppMessageResponseListener.onInAppMessageResponse(new InAppMessageResult(responseCode, 0, purchaseToken));
                return;
        }
    }

    /**
     * Billing constructor. The source argument is not stored, and type is fixed at 2 so that
     * onReceiveResult takes its default branch.
     */
    public ResultCallbackReceiver(com.android.billingclient.api.a source, Handler handler, InAppMessageResponseListener inAppMessageResponseListener) {
        super(handler);
        this.type = 2;
        this.target = inAppMessageResponseListener;
    }
}
