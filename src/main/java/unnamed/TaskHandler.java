/*
 * Dispatches several unrelated callbacks and helper roles through one class, with type choosing
 * the role and target holding the object that role works on. The roles cover auth REST calls
 * (sign-in results, account info, email-link sign-in, token refresh), handling the deferred deep
 * link response, writing length-delimited protobuf fields through three writer kinds, binder calls
 * from accept, adding an App Check fragment to a URI, forwarding upload responses and closing an
 * upload provider. Each interface method casts target to the class it expects. A caller must
 * therefore build the instance with the constructor matching the methods it will call, or a
 * ClassCastException follows.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.zzfv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.chromium.net.internal.com.google.protobuf.zzz;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskHandler implements BiConsumerAction, Continuation, Releasable,
        RequestCompleteListener, DeepLinkResponseListener, AsyncFutureCallable {

    // Selects which role this instance plays (see the constructors).
    public final int type;
    /**
     * Cast per method to that role's class. The no-argument constructor leaves it null.
     */
    public Object target;

    /**
     * A response with the conflict flag or a non-empty error message is reported to listener as an
     * error and the method stops. When both are set, conflict wins and gives the fixed status
     * 17012. Otherwise the tokens become a bearer token and the handler fetches account info to
     * finish the sign-in.
     */
    public static void processSignInResult(TaskHandler handler, SignInResponse response, ServiceConnection2 listener,
            ServiceCallback callback) {
        if (response.conflict || !TextUtils.isEmpty(response.errorMessage)) {
            CredentialInfo credentialInfo = response.toCredentialInfo();
            String email = response.email;
            String tenantId = response.tenantId;

            Status status;
            if (response.conflict) {
                status = new Status(17012, null, null, null);
            } else {
                status = StatusFactory.fromMessage(response.errorMessage);
            }
            listener.reportError(new Scope2(status, credentialInfo, email, tenantId, 11));
            return;
        }

        // expiresIn is boxed into a Long, and the token type is always "Bearer".
        ServiceRequest token = new ServiceRequest(response.refreshToken, response.idToken, Long.valueOf(response.expiresIn), "Bearer");
        handler.requestAccountInfo(token, response.localId, response.displayName, response.newUser, response.toCredentialInfo(), listener, callback);
    }

    @Override
    public void onDeferredDeepLinkResponse(int statusCode, Throwable e, byte[] bytes) {
        AnalyticsRuntime runtime = (AnalyticsRuntime) this.target;
        AnalyticsLogger logger = runtime.logger;

        // Only 200, 204 and 304 continue. For example, a 500 is logged with its exception and
        // nothing else happens.
        if (statusCode != 200 && statusCode != 204) {
            if (statusCode != 304) {
                AnalyticsRuntime.checkLogger(logger);
                logger.warnLog.logPair("Network Request for Deferred Deep Link failed. response, exception", statusCode, e);
                return;
            }
            statusCode = 304;
        }

        // An exception with an accepted status still counts as failure and goes to the warning at
        // the end.
        if (e == null) {
            AnalyticsRuntime.checkComponent(runtime.prefs);
            // The flag is set before the body is read, so an empty, unparsable or invalid body
            // still leaves it set.
            runtime.prefs.deepLinkChecked.set(true);
            if (bytes != null && bytes.length != 0) {
                String body = new String(bytes);
                try {
                    JSONObject json = new JSONObject(body);
                    // Missing keys default to empty strings and the timestamp to 0.0. An empty
                    // deeplink ends in the verbose "empty" log.
                    String deepLink = json.optString("deeplink", "");
                    if (!TextUtils.isEmpty(deepLink)) {
                        String gclid = json.optString("gclid", "");
                        String gbraid = json.optString("gbraid", "");
                        String gadSource = json.optString("gad_source", "");
                        double timestamp = json.optDouble("timestamp", 0.0d);
                        Bundle bundle = new Bundle();
                        OutputComponent component = runtime.linkComponent;
                        AnalyticsRuntime.checkComponent(component);
                        AnalyticsRuntime owner = (AnalyticsRuntime) component.owner;
                        if (!TextUtils.isEmpty(deepLink)) {
                            Context context = owner.context;

                            // The link is valid only if some installed activity resolves a VIEW
                            // intent for it. Otherwise the validation warning logs gclid, gbraid
                            // and the link.
                            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                            if (activities != null && !activities.isEmpty()) {
                                if (!TextUtils.isEmpty(gbraid)) {
                                    bundle.putString("gbraid", gbraid);
                                }

                                if (!TextUtils.isEmpty(gadSource)) {
                                    bundle.putString("gad_source", gadSource);
                                }

                                // gclid is always put, even when empty, while gbraid and
                                // gad_source are put only when non-empty. The bundle is logged as
                                // event "_cmp" with origin "auto".
                                bundle.putString("gclid", gclid);
                                bundle.putString("_cis", "ddp");
                                runtime.eventLogger.logEvent("auto", "_cmp", bundle);

                                if (!TextUtils.isEmpty(deepLink)) {
                                    try {
                                        Context context2 = ((AnalyticsRuntime) component.owner).context;
                                        SharedPreferences.Editor edit =
                                                context2.getSharedPreferences("google.analytics.deferred.deeplink.prefs",
                                                                0)
                                                        .edit();
                                        edit.putString("deeplink", deepLink);
                                        // The double's raw bits are stored in a long preference,
                                        // so a reader must convert them back with
                                        // Double.longBitsToDouble. For example, 0.0 is stored as
                                        // 0.
                                        edit.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                                        // A failed commit returns silently, so the broadcast goes
                                        // out only after the link is persisted.
                                        if (!edit.commit()) {
                                            return;
                                        }
                                    } catch (RuntimeException e2) {
                                        AnalyticsLogger logger2 = ((AnalyticsRuntime) component.owner).logger;
                                        AnalyticsRuntime.checkLogger(logger2);
                                        logger2.errorLog.logWith(e2, "Failed to persist Deferred Deep Link. exception");
                                        return;
                                    }
                                    Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                                    Context context3 = owner.context;
                                    // On API 34 and above the broadcast is sent with options built
                                    // from BroadcastOptions.makeBasic. Older versions use a plain
                                    // sendBroadcast.
                                    if (Build.VERSION.SDK_INT >= 34) {
                                        BroadcastCompat.sendWithOptions(context3, intent, BroadcastCompat.configure(BroadcastOptions.makeBasic()).toBundle());
                                        return;
                                    } else {
                                        context3.sendBroadcast(intent);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        AnalyticsRuntime.checkLogger(logger);
                        logger.warnLog.logTriple("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
                        return;
                    }
                    AnalyticsRuntime.checkLogger(logger);
                    logger.verboseLog.log("Deferred Deep Link is empty.");
                } catch (JSONException e3) {
                    AnalyticsRuntime.checkLogger(logger);
                    logger.errorLog.logWith(e3, "Failed to parse the Deferred Deep Link response. exception");
                }
                return;
            }
            AnalyticsRuntime.checkLogger(logger);
            logger.verboseLog.log("Deferred Deep Link response empty.");
            return;
        }

        AnalyticsRuntime.checkLogger(logger);
        logger.warnLog.logPair("Network Request for Deferred Deep Link failed. response, exception", statusCode, e);
    }

    /**
     * Closes the target upload provider. It is valid only for instances whose target is a
     * CronetUploadProvider.
     */
    @Override
    public void release() {
        ((CronetUploadProvider) this.target).close();
    }

    /**
     * Posts the access token to /getAccountInfo. The callback object holds the display name, local
     * id, new-user flag, credential info, listener, token and outer callback for when the response
     * arrives.
     */
    public void requestAccountInfo(ServiceRequest token, String localId, String displayName, Boolean newUser, CredentialInfo credentialInfo, ServiceConnection2 listener, ServiceCallback callback) {
        AccountInfoRequest request = new AccountInfoRequest(token.accessToken);
        AuthApiClient client = (AuthApiClient) this.target;
        AccountInfoCallback accountCallback = new AccountInfoCallback();
        accountCallback.callback = callback;
        accountCallback.displayName = displayName;
        accountCallback.localId = localId;
        accountCallback.newUser = newUser;
        accountCallback.credentialInfo = credentialInfo;
        accountCallback.listener = listener;
        accountCallback.token = token;
        ReceiverController controller = client.accountApi;
        // The URL comes from the path and client settings. The reply is parsed into a fresh
        // AccountInfoResponse, and the request runs on the controller's host cast to
        // RequestExecutor.
        JsonRequests.post(controller.buildUrl("/getAccountInfo", client.settings), request, accountCallback, new AccountInfoResponse(), (RequestExecutor) controller.host);
    }

    public void requestEmailLinkSignin(EmailLinkSigninRequest request, ServiceConnection2 listener) {
        AuthApiClient client = (AuthApiClient) this.target;
        // The callback gets this handler and the listener, tagged 0.
        EmailLinkSigninCallback signinCallback = new EmailLinkSigninCallback(this, listener, 0);
        client.getClass();
        ReceiverController controller = client.accountApi;
        JsonRequests.post(controller.buildUrl("/emailLinkSignin", client.settings), request, signinCallback, new EmailLinkSigninResponse(), (RequestExecutor) controller.host);
    }

    /**
     * Forwards all five arguments unchanged to the target response handler.
     */
    @Override
    public void onRequestComplete(String tag, int code, Throwable e, byte[] bytes, Map map) {
        UploadResponseHandler responseHandler = (UploadResponseHandler) this.target;

        // pass original code, throwable and output to the target
        responseHandler.onResponse(tag, code, e, bytes, map);
    }

    /**
     * When the task succeeds, the App Check token is appended to the target URI as fragment
     * fac=<token>, even if the result also carries an error, in which case a warning is logged.
     * When the task fails, only a log line is written and the URI is returned without a fragment.
     */
    @Override
    public Object then(Task task) {
        Uri uri = (Uri) this.target;
        RecaptchaState state = RecaptchaActivity.c;
        Uri.Builder builder = uri.buildUpon();
        if (task.isSuccessful()) {
            AppCheckTokenResult result = (AppCheckTokenResult) task.getResult();
            FirebaseException firebaseException = result.error;
            if (firebaseException != null) {
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(firebaseException.toString()));
            }
            builder.fragment("fac=" + result.token);
        } else {
            LogHelper.logConcatenated("Unexpected error getting App Check token: ", task.getException().getMessage(), "RecaptchaActivity");
        }
        return builder.build();
    }

    /**
     * Role 7 around a CodedWriter. The writer's wrapper is set back to this handler, and
     * writeProtoField passes this handler to the schema as the sink for message bodies.
     */
    public TaskHandler(CodedWriter writer) {
        this.type = 7;
        this.target = writer;
        writer.wrapper = this;
    }

    /**
     * Writes a nested message as a length-delimited field: a tag with wire type 2, then the size
     * computed by the same schema, then the body. The length prefix must match the bytes
     * schema.serialize writes, or the fields that follow are misread. In protobuf encoding, field
     * 3 with wire type 2 gives tag byte 26.
     */
    public void writeProtoField(int i, Object obj, WriterSchema schema) throws zzfv, zzz {
        CodedWriter writer = (CodedWriter) this.target;
        LiteMessage message = (LiteMessage) obj;
        writer.writeFieldTag(i, 2);
        writer.writeRawLength(message.computeSize(schema));
        schema.serialize(message, this);
    }

    /**
     * Role 2 around a ProtoWriter, linked back the same way and used by writeMessageField.
     */
    public TaskHandler(ProtoWriter writer) {
        this.type = 2;
        this.target = writer;
        writer.wrapper = this;
    }

    /**
     * Uses the same tag, length, body order as writeProtoField, for a ProtoWriter and a
     * FieldParser.
     */
    public void writeMessageField(int i, Object obj, FieldParser ch) throws IOException {
        ProtoWriter writer = (ProtoWriter) this.target;
        EncodedMessage message = (EncodedMessage) obj;
        writer.writeTag(i, 2);
        writer.writeLength(message.computeSize(ch));
        ch.writeMessage(message, this);
    }

    /**
     * Role 3. A null output is reported under the name "output", then throw null raises
     * NullPointerException, so target is never null in this role.
     */
    public TaskHandler(OutputComponent output) {
        this.type = 3;
        byte[] bytes = ProtoConstants.bytes;
        if (output != null) {
            this.target = output;
            output.owner = this;
            return;
        }
        Logger2.reportNull("output");
        throw null;
    }

    /**
     * Uses the same tag, length, body order on an OutputComponent, with the length written as an
     * unsigned 32-bit value.
     */
    public void writeLengthDelimitedField(int fieldNumber, Object objectValue, MessageSchema schema) throws IOException {
        ProtoMessage message = (ProtoMessage) objectValue;
        OutputComponent output = (OutputComponent) this.target;
        output.writeTag(fieldNumber, 2);
        output.writeUInt32(message.computeSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Returns the target future itself and starts no new work.
     */
    @Override
    public ListenableFuture call() {
        return (FutureState) this.target;
    }

    /**
     * A parsed token that is still valid goes to callback at once, with no network call. Otherwise
     * its refresh token is posted to /token on the token API, the reply is parsed into a new
     * ServiceRequest, and a TaggedDelegate relays the result to callback.
     */
    public void exchangeCode(String tokenJson, ServiceCallback callback) {
        Checks.checkNotEmpty(tokenJson);

        ServiceRequest token = ServiceRequest.parse(tokenJson);

        if (token.isValid()) {
            callback.onSuccess(token);
            return;
        }

        String refreshToken = token.refreshToken;

        RefreshTokenRequest request = new RefreshTokenRequest(refreshToken);

        AuthApiClient client = (AuthApiClient) this.target;

        TaggedDelegate delegate = new TaggedDelegate(this, callback);

        ReceiverController receiver = client.tokenApi;

        JsonRequests.post(receiver.buildUrl("/token", client.settings), request, delegate, new ServiceRequest(), (RequestExecutor) receiver.host);
    }

    /**
     * Role 4, and target stays null.
     */
    public TaskHandler() {
        this.type = 4;
    }

    /**
     * obj is the connected client and obj2 the TaskCompletionSource that the remote side completes
     * through the callback binder.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        try {
            switch (this.type) {
                case 0: {
                    RemoteClientApi api = (RemoteClientApi) this.target;
                    RemoteClient client = (RemoteClient) ((GmsClientBase) obj);
                    ResultCallbackBinder binder = new ResultCallbackBinder(0, (TaskCompletionSource) obj2);
                    BinderProxy binderProxy = (RemoteService) client.getService();
                    String value = api.requestValue;
                    Parcel data = binderProxy.obtainData();
                    int marker = ParcelHelper.marker;
                    // The binder must be written before the string, because the receiving side
                    // reads the parcel in write order. The parcel is sent as transaction 2.
                    data.writeStrongBinder(binder);
                    data.writeString(value);
                    binderProxy.transactAndRead(data, 2);
                    return;
                }
                default: {
                    // Every type other than 0 ends here. A callback binder wrapping the target and
                    // the completion source is sent as transaction 27 without waiting for a reply.
                    TaskCompletionSource source = (TaskCompletionSource) obj2;
                    BinderProxy binderProxy = (RemoteServiceStub) ((PlayServicesClient) obj).getService();
                    TaskCallbackBinder callback = new TaskCallbackBinder((ClientApiHost) this.target, source);
                    Parcel data = binderProxy.newParcel();
                    ParcelUtils.writeBinder(data, callback);
                    binderProxy.transactNoReply(data, 27);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged, since accept declares
            // no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * The caller picks the type and must give a target of the class that role's methods cast to.
     */
    public TaskHandler(Object data, int taskType) {
        this.type = taskType;
        this.target = data;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original object is thrown as is. The
        // method never returns, and its RuntimeException return type only lets callers write
        // "throw rethrow(...)".
        throw (T) thrown;
    }
}
