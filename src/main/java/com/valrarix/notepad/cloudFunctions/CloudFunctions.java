/*
 * Calls three Firebase callable functions through a lazily created singleton: one sends a reminder
 * request for a user id, one checks a purchase token against a product id, and one fetches the
 * server clock. Each method builds a string-keyed map, invokes the function by name and handles
 * the reply in a continuation that reads the payload as a Map. Outcomes are reported through the
 * listener passed in. The FirebaseFunctions handle is a shared static field that getInstance
 * assigns, so getInstance must run before verifySubscription or verifyTime.
 */
package com.valrarix.notepad.cloudFunctions;

import android.util.Log;

import androidx.annotation.NonNull;

import com.valrarix.notepad.cloudFunctions.googleApiResponse.GooglePlayApiSubscriptionData;
import com.valrarix.notepad.cloudFunctions.googleApiResponse.ServerTime;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.Gson;

public class CloudFunctions {

    private static final String TAG = "CloudFunctions";

    private static final String NOTIFY_REMINDER_FUNCTION = "notifyReminder";
    private static final String VERIFY_SUBSCRIPTION = "verifySubscription";
    private static final String VERIFY_TIME = "verifyTime";

    /**
     * Both fields are volatile, so the double-checked locking in getInstance publishes them to
     * other threads; firebaseFunctions is static and shared by every call.
     */
    private static volatile CloudFunctions INSTANCE;
    private static volatile FirebaseFunctions firebaseFunctions;

    /**
     * Checks once without the lock and again inside it, so concurrent first callers still create a
     * single instance; the handle is assigned in the same locked block.
     */
    public static CloudFunctions getInstance() {
        if (INSTANCE == null) {
            synchronized (CloudFunctions.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CloudFunctions();
                    firebaseFunctions = FirebaseFunctions.getInstance();
                }
            }
        }
        return INSTANCE;
    }

    public void notifyReminder(@NonNull String userId) {
        Map<String, String> sendData = new HashMap<>();
        sendData.put("userId", userId);
        // Obtains the handle itself when the static field is still null.
        if (firebaseFunctions == null) {
            firebaseFunctions = FirebaseFunctions.getInstance();
        }
        FirebaseFunctions functions = firebaseFunctions;
        // Calls the named function with the data
        Task<HttpsCallableResult> callTask = functions.getHttpsCallable(NOTIFY_REMINDER_FUNCTION).call(sendData);
        callTask.continueWith(new Continuation<HttpsCallableResult, Object>() {
                    @Override
                    public Object then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        Log.d(TAG, task.getResult().getData().toString());
                        // The payload is treated as a Map whose status entry is compared as text
                        // with "200"; only then is its fcmToken entry logged.
                        if (((Map) task.getResult().getData()).get("status").toString().equals("200")) {
                            Log.d(TAG, "isAutoRenewing " + ((Map) task.getResult().getData()).get("fcmToken"));
                        }
                        return null;
                    }
                });
    }

    public void verifySubscription(final String subscription, final String token,
                                   @NonNull final VerifySubscriptionListener listener) {
        Map<String, String> params = new HashMap<>();
        // Sends the fixed package name together with the purchase token and product id under
        // snake_case keys.
        params.put("package_name", "com.valrarix.notepad");
        params.put("purchase_token", token);
        params.put("sku_id", subscription);
        FirebaseFunctions functions = firebaseFunctions;
        // Calls the named function with the data
        Task<HttpsCallableResult> callTask = functions.getHttpsCallable(VERIFY_SUBSCRIPTION).call(params);
        callTask.continueWith(new Continuation<HttpsCallableResult, String>() {
                @Override
                public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                // Three outcomes: a failed call gives onFailed, a reply whose status is not "200"
                // gives noSubscription, and a "200" reply gives onSuccess with a filled answer.
                if (task.isSuccessful()) {
                Log.d(TAG, task.getResult().getData().toString());
                if (((Map) task.getResult().getData()).get("status").toString()
                .equals("200")) {
                Gson gson = new Gson();
                SubscriptionVerifyAnswer answer = new SubscriptionVerifyAnswer();
                answer.setStatus(200);
                // Nested entries arrive as generic maps, so each is written back to JSON with Gson
                // and parsed into its typed class.
                answer.setServerTime(gson.fromJson(gson.toJson(((Map) task.getResult().getData()).get("serverTime")), ServerTime.class));
                answer.setGooglePlayApiData(gson.fromJson(gson.toJson(((Map) task.getResult().getData()).get("googlePlayApiData")), GooglePlayApiSubscriptionData.class));
                Log.d(TAG, "isAutoRenewing " + answer.getGooglePlayApiData().isAutoRenewing());
                listener.onSuccess(answer);
                } else {
                listener.noSubscription();
                }
                } else {
                listener.onFailed();
                }
                return null;
            }
        });
    }

    public void verifyTime(@NonNull final VerifyTimeListener listener) {
        Log.d("VerifyTime", "OK");

        FirebaseFunctions functions = firebaseFunctions;
        // Calls the named function with the data
        Task<HttpsCallableResult> callTask = functions.getHttpsCallable(VERIFY_TIME).call(new HashMap<>());
        callTask.continueWith(new Continuation<HttpsCallableResult, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        Log.d("VerifyTime", "On answer");
                        if (task.isSuccessful()) {
                            Log.d("VerifyTime", "On Success");
                            Map<String, Object> result = (Map<String, Object>) task.getResult().getData();
                            // The reply gives server time in whole seconds under _seconds;
                            // multiplying by 1000L gives milliseconds as a long, so 5,000 seconds
                            // becomes 5,000,000 ms.
                            int s = (int) result.get("_seconds");
                            long serverTime = s * 1000L;
                            Log.d("VerifyTime", "Server time");
                            // The device clock passes if it differs from the server by less than
                            // 10,800,000 ms (three hours) in either direction; a device four hours
                            // ahead goes to onWrongTime. Both paths receive the server time.
                            if (Math.abs(System.currentTimeMillis() - serverTime) < 60 * 60 * 1000 * 3) {
                                //ALL OK. NO TIME HACKS
                                Log.d("VerifyTime", "Server time correct");
                                listener.onCorrectTime(serverTime);
                            } else {
                                Log.d("VerifyTime", "Server time wrong");
                                //TIME HACK DETECTED
                                listener.onWrongTime(serverTime);
                            }
                        } else {
                            Log.d("VerifyTime", "On failed");
                            listener.onFailed();
                        }
                        return null;
                    }
                });
    }
}
