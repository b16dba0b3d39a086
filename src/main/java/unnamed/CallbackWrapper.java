/*
 * Wraps one untyped value and implements many unrelated callback interfaces. Each interface method
 * casts value to the type it needs, so an instance only works for the callbacks matching what it
 * was built with. The factories build list values from JSON provider records and a StateCode from
 * a one-character string. Other methods route log lines to a logger channel, look up an engine
 * through preferred security providers, schedule a 10-second timeout, supply a fallback token when
 * a task fails, and open a URL connection before starting a read task.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackWrapper
        implements CallbackDispatcher, ResponseHandler,
        ErrorHandler,
        Continuation,
        ConnectionOpener,
        ValueProvider,
        EngineFactory {

    /**
     * Its runtime type decides which methods can be called; any other type makes their cast fail
     * with ClassCastException.
     */
    public Object value;

    public CallbackWrapper() {
        value = new ArrayList();
    }

    /**
     * A non-empty list is wrapped as a read-only view, so later changes to the caller's list still
     * show through. An empty list is replaced by the shared immutable empty list.
     */
    public CallbackWrapper(ArrayList list) {
        if (!list.isEmpty()) {
            value = Collections.unmodifiableList(list);
            return;
        }
        value = Collections.EMPTY_LIST;
    }

    /**
     * Leaves value null; the int argument is not used.
     */
    public CallbackWrapper(int i) {}

    /**
     * A null or empty array gives a wrapper around the immutable empty list. Otherwise each
     * element becomes one ProviderUserInfo, in array order.
     */
    public static CallbackWrapper fromJsonArray(JSONArray array) throws JSONException {
        if (array != null && array.length() != 0) {
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ProviderUserInfo userInfo;
                if (jsonObject == null) {
                    // A null element still adds an entry, with no fields set.
                    userInfo = new ProviderUserInfo();
                } else {
                    // optString yields an empty string for a missing key, and each result then
                    // passes through StringUtils.normalize.
                    String federatedId = StringUtils.normalize(jsonObject.optString("federatedId"));
                    String displayName = StringUtils.normalize(jsonObject.optString("displayName"));
                    String photoUrl = StringUtils.normalize(jsonObject.optString("photoUrl"));
                    String providerId = StringUtils.normalize(jsonObject.optString("providerId"));
                    String phoneNumber = StringUtils.normalize(jsonObject.optString("phoneNumber"));
                    String email = StringUtils.normalize(jsonObject.optString("email"));
                    userInfo = new ProviderUserInfo();
                    userInfo.federatedId = federatedId;
                    userInfo.displayName = displayName;
                    userInfo.photoUrl = photoUrl;
                    userInfo.providerId = providerId;
                    userInfo.extraInfo = null;
                    userInfo.phoneNumber = phoneNumber;
                    userInfo.email = email;
                }
                list.add(userInfo);
            }
            // The list is non-empty here, so the constructor wraps it as a read-only view.
            return new CallbackWrapper(list);
        }
        ArrayList list = new ArrayList<>();
        return new CallbackWrapper(list);
    }

    // Picks the logger channel for the level and flags, then logs with up to three arguments
    public void log(int level, String message, List args, boolean fromService, boolean hasContext) {
        // Requires value to be a MeasurementService. Every branch below checks that its logger is
        // initialized before picking a channel.
        ServiceComponent component = (MeasurementService) this.value;
        // Level 1 selects verbose and level 4 selects debug. Level 2 selects an error channel and
        // level 5 a warning channel, each split three ways: fromService wins, then a false
        // hasContext. Any other level, such as 3, falls to info. For example, level 5 with
        // fromService false and hasContext false selects internalWarning.
        int index = level - 1;
        LogChannel channel;
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        channel = logger.info;
                    } else if (fromService) {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        channel = logger.serviceWarning;
                    } else if (!hasContext) {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        channel = logger.internalWarning;
                    } else {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        channel = logger.warning;
                    }
                } else {
                    MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                    MeasurementRuntime.checkInitialized(logger);
                    channel = logger.debug;
                }
            } else if (fromService) {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                MeasurementRuntime.checkInitialized(logger);
                channel = logger.serviceError;
            } else if (!hasContext) {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                MeasurementRuntime.checkInitialized(logger);
                channel = logger.internalError;
            } else {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                MeasurementRuntime.checkInitialized(logger);
                channel = logger.error;
            }
        } else {
            MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
            MeasurementRuntime.checkInitialized(logger);
            channel = logger.verbose;
        }
        // One to three arguments use the call for that count. Zero or more than three arguments
        // log the message alone and drop the arguments.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(message);
                    return;
                }
                channel.logThreeArgs(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            channel.logTwoArgs(message, args.get(0), args.get(1));
            return;
        }
        // In this call the argument comes before the message.
        channel.logOneArg(args.get(0), message);
    }

    @Override
    public void deliverTo(VerificationCallbacks callback) {
        // value must be a Status; it is turned into an exception and reported as a failed
        // verification.
        callback.onVerificationFailed(StatusExceptions.toException((Status) value));
    }

    @Override
    public void onEnvelope(ResponseEnvelope envelope) {
        // Any other envelope type throws ClassCastException here.
        ResponsePayload request = (ResponsePayload) envelope;

        ((ServiceConnection2) value).onSuccess(request);
    }

    @Override
    public Object createInstance(String keyAlgorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // value must be an EngineWrapper.
        EngineWrapper managerParseWrap = (EngineWrapper) value;
        // Providers are tried in this order, and any provider not installed is skipped.
        String[] PREFERRED_PROVIDERS_LIST = {"GmsCore_OpenSSL", "AndroidOpenSSL"};

        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < PREFERRED_PROVIDERS_LIST.length; i++) {
            Provider provider = Security.getProvider(PREFERRED_PROVIDERS_LIST[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
        }

        int size = arrayList.size();
        Exception exception = null;
        // The first provider whose getInstance succeeds wins. Failures are caught and only the
        // first is kept.
        for (int i = 0; i < size; i++) {
            try {
                return managerParseWrap.getInstance(keyAlgorithm, (Provider) arrayList.get(i));
            } catch (Exception exception1) {
                if (exception == null) exception = exception1;
            }
        }

        // If no preferred provider is installed or all of them failed, the lookup runs with a null
        // provider, and its exceptions propagate.
        return managerParseWrap.getInstance(keyAlgorithm, null);
    }

    @Override
    public Object get() {
        // value must be a ValueProvider that yields a TimeoutScheduler.
        TimeoutScheduler crs = (TimeoutScheduler) ((ValueProvider) value).get();

        // Throws NullPointerException here if the scheduler is null.
        crs.getClass();

        TimeoutAction tri = TimeoutAction.INSTANCE;
        ScheduledTask scheduledTask = new ScheduledTask(tri);

        // Runs the shared TimeoutAction once, 10,000 ms (10 s) from now.
        ScheduledFuture aScheduledFuture = crs.executor.schedule(scheduledTask, 10000, TimeUnit.MILLISECONDS);

        // The handle pairs the task with its future so callers can track or cancel it.
        ScheduledHandle handle = new ScheduledHandle(scheduledTask, aScheduledFuture);
        return handle;
    }

    public static CallbackWrapper fromString(String str) {
        StateCode value;
        // Only a string of exactly one character is decoded; null, "" or "ab" all give
        // UNINITIALIZED.
        if (TextUtils.isEmpty(str) || str.length() > 1) {
            value = StateCode.UNINITIALIZED;
        } else {
            value = StateCodes.fromChar(str.charAt(0));
        }

        return new CallbackWrapper(value);
    }

    @Override
    public Object provide() {
        // value must be an ApplicationHolder.
        Application application = (Application) ((ApplicationHolder) value).application;

        return new AppContextWrapper(application);
    }

    @Override
    public Object then(Task task) {
        String string;
        RecaptchaTokenHandler handler = (RecaptchaTokenHandler) value;
        // A failed task is logged rather than propagated, and the handler receives the placeholder
        // "NO_RECAPTCHA" instead of a real token.
        if (task.isSuccessful()) {
            string = (String) task.getResult();
        } else {
            Exception exception = task.getException();
            // A failed task must carry an exception.
            Checks.checkNotNull(exception);
            Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception.getMessage() + "\n\n Failing open with a fake token.");
            string = "NO_RECAPTCHA";
        }

        return handler.withToken(string);
    }

    public CallbackWrapper(Object obj) {
        this.value = obj;
    }

    @Override
    public void open() {
        try {
            // value must be a UrlConnectionStreamTask.
            StreamTask streamTask = (StreamTask) value;
            UrlConnectionStreamTask task = (UrlConnectionStreamTask) streamTask;

            // Connection setup runs only while channel is null, so later calls reuse the same
            // output stream.
            if (task.channel == null) {
                ConnectionState state = task.state;
                // The phase is 10 before connecting and 12 once connected, so the state shows how
                // far setup got if connect throws.
                state.phase = 10;
                URLConnection urlConnection = task.connection;
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                state.phase = 12;
                OutputStream outputStream = urlConnection.getOutputStream();
                task.outputStream = outputStream;
                task.channel = Channels.newChannel(outputStream);
            }

            // The counter is reset to 0 before each read task is submitted.
            streamTask.counter.set(0);
            streamTask.execute(new ProviderReadTask(streamTask, 2), "readFromProvider");
        } catch (Throwable e) {
            // I/O exceptions propagate unchanged even though open declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onError(String str) {
        // value must be a ServiceConnection2; the message is turned into a Status and passed to
        // onFailure.
        Status status = StatusFactoryNew.fromMessage(str);

        ((ServiceConnection2) value).onFailure(status);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
