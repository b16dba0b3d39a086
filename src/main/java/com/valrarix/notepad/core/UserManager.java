/*
 * Keeps one shared User in memory, seeded from a JSON copy in preferences and then replaced by
 * each live update that Database pushes after sign-in or start. Sign-in, or start for a
 * non-anonymous cached user, attaches the update listener. The first update marks the manager
 * initialized, fires the init callback once and starts a one-time FCM token check. Subscription
 * and purchase methods change fields on the shared User first and then write it, or single fields,
 * through Database. Results come back through the listener passed in. Most methods use db, which
 * only start and the update subscription assign, so one of those must run first.
 */
package com.valrarix.notepad.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.billing.BillingFirestoreListener;
import com.valrarix.notepad.cloudFunctions.SubscriptionVerifyAnswer;
import com.valrarix.notepad.cloudFunctions.googleApiResponse.GooglePlayApiSubscriptionData;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.database.FirebaseUserEventListener;
import com.valrarix.notepad.database.OnResultListener;
import com.valrarix.notepad.database.OnUserSensitiveDataUpdateListener;
import com.valrarix.notepad.domain.FcmToken;
import com.valrarix.notepad.domain.SubscriptionType;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.event.EventPremiumStatusChanged;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class UserManager implements UserManagerInterface {

    private static final String TAG = "UserManager";
    /**
     * Volatile so the double-checked locking in both getInstance overloads publishes a fully built
     * manager; logout sets it back to null.
     */
    private static volatile UserManager userManager;
    private Database db;
    public boolean isUserInitialized;
    private UserInitListener initListener;
    private Context context;
    /**
     * Replaced wholesale by each non-null server update, so references held elsewhere can go
     * stale.
     */
    public User user;


    private UserManager(@NonNull Context context) {
        this.context = context;
        // With no cached JSON a placeholder user gets the "ANONYMOUS_USER" id, which
        // isAnonymousUser and start test for; otherwise the last saved user is restored.
        String userJson = Prefs.getFromPrefs(context, "KEY_USER_DATA", "NO_DATA");
        if (userJson.equals("NO_DATA")) {
            user = new User();
            user.setUserId("ANONYMOUS_USER");
            user.setEmail("anonymous@email");
        } else {
            Gson gson = new Gson();
            user = gson.fromJson(userJson, User.class);
        }
    }


    /**
     * Reports the outcome of writing a purchase to the user record; on success it carries the
     * user's purchase token.
     */
    public interface FirestorePurchaseAcknowledgeListener {

        void firestoreAcknowledgeSuccess(String token);

        void firestoreAcknowledgeFailed();
    }


    /**
     * Lazily builds the manager from the application context using double-checked locking.
     */
    public static UserManager getInstance() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager(NotepadApplication.getAppContext());
                }
            }
        }
        return userManager;
    }

    // The signed-in user's premium state, as the screens gate on it.
    public static boolean hasPremium() {
        return getInstance().user.isPremium();
    }

    /**
     * Same locking as the no-argument form, but the first caller's context is the one the
     * constructor gets; later contexts are ignored here.
     */
    public static UserManager getInstance(@NonNull Context ctx) {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager(ctx);
                }
            }
        }
        return userManager;
    }

    /**
     * The singleton is built from the application context, but signIn then stores the context
     * given here as the working context.
     */
    public static void getInstanceLoginUserInitialization(@NonNull Context ctx, String userId, UserInitListener listener) {
        UserManager instance = UserManager.getInstance(ctx.getApplicationContext());
        instance.signIn(ctx, userId, listener);
    }

    /*
    LIFE CYCLE
    * */

    private void signIn(Context ctx, String userId, UserInitListener listener) {
        // The listener is kept until the first non-null user update, which calls it once and
        // clears it.
        initListener = listener;
        context = ctx;
        user.setUserId(userId);
        // Requires a signed-in Firebase user, because its email is read directly.
        user.setEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // Saves the id and email to preferences before subscribing, so a restart restores this
        // user even if no update has arrived yet.
        Prefs.saveToPrefs(context, "KEY_USER_DATA", new Gson().toJson(user));
        subscribeUserUpdates(userId);
    }

    private void subscribeUserUpdates(String userId) {
        Log.d(TAG, "Subscribe User Updates");
        // db is bound to this user id here; later writes in this class go through it.
        db = Database.getInstance(userId);
        db.subscribeUserUpdates(new FirebaseUserEventListener() {

            @Override
            public void onEvent(User updatedUser, boolean isJustForTest) {

                Log.d(TAG, "Received user event: " + isJustForTest);
                if (user != null && updatedUser != null) {
                    // Compares the old and new premium flags before the user is replaced, so the
                    // change event sees the old state.
                    if (user.isPremium() != updatedUser.isPremium()) {
                        EventBus.getDefault().post(new EventPremiumSubscriptionStatusChanged(updatedUser.isSubscriptionPremium()));
                    }
                }

                // A null update leaves the current user, the flags and the pending init listener
                // untouched.
                if (updatedUser == null) {
                    Log.d(TAG, "User is null");
                    return;
                }
                user = updatedUser;
                isUserInitialized = true;
                if (initListener != null) {
                    initListener.done();
                    initListener = null;
                }
                // The flag makes the FCM token check run once per manager instance, on the first
                // usable update.
                if (!isTokenFetch) {
                    isTokenFetch = true;
                    updateFcmToken();
                }
                // Both status events are posted on every update, so after a premium change the
                // subscription event goes out twice.
                EventBus.getDefault().post(new EventPremiumSubscriptionStatusChanged(updatedUser.isSubscriptionPremium()));
                EventBus.getDefault().post(new EventPremiumStatusChanged(updatedUser.isPremium()));
                // Either paid or promo premium turns off all three ad types.
                if (updatedUser.isPremium() || updatedUser.isPromoPremium()) {
                    NotepadApplication.getAppContext().disableOpenAds();
                    NotepadApplication.getAppContext().disableBanner();
                    NotepadApplication.getAppContext().disableInterstitial();
                }
                // Saves the new user so the constructor restores it on the next launch.
                Prefs.saveToPrefs(context, "KEY_USER_DATA", new Gson().toJson(user));
            }
        });
    }

    /**
     * db is bound even for the anonymous placeholder id, but live updates are only subscribed for
     * a real user id.
     */
    public void start() {
        Tools.printTimeDiff("start UserManager");
        db = Database.getInstance(user.getUserId());
        if (!user.getUserId().equals("ANONYMOUS_USER")) {

            subscribeUserUpdates(user.getUserId());
        }
    }

    /**
     * Clears every subscription field on the shared user, then writes the whole record; results
     * are only logged.
     */
    public void disableUserSubscription() {
        user.setPremium(false);
        user.setAutoRenewing(false);
        user.setOrderId("");
        user.setStartTimeMillis(0);
        user.setExpiryTimeMillis(0);
        user.setServerAcknowledge(false);
        user.setSkuId("");
        // A non-empty purchase token is appended to the token history, which is created when null,
        // before the token is blanked.
        if (user.getPurchaseToken() != null && !user.getPurchaseToken().equals("")) {
            if (user.getTokenHistory() == null) {
                user.setTokenHistory(new ArrayList<>());
            }
            user.getTokenHistory().add(user.getPurchaseToken());
        }
        user.setPurchaseToken("");
        db.updateUserSubscriptionSensitiveDataPrimary(user, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "User data updated on the server after google play api response");
            }

            @Override
            public void onTransactionFailure() {
                Log.d(TAG, "Failed update user data on the server after google play api response");
            }
        });
    }

    /**
     * Server time, not the device clock, decides expiry: with server time 2,000 and expiry 1,500
     * the subscription is disabled, and with 1,000 it is renewed. The listener is only called from
     * the write in the active branch.
     */
    public void updateSubscriptionData(SubscriptionVerifyAnswer answer, BillingFirestoreListener listener) {
        GooglePlayApiSubscriptionData apiData = answer.getGooglePlayApiData();
        if (answer.getServerTime().getMillis() > apiData.getExpiryTimeMillis()) {
            Log.d(TAG, "Subscription expired");
            disableUserSubscription();
        } else {
            Log.d(TAG, "Subscription OK. Update user data");
            user.setPremium(true);
            user.setOrderId(apiData.getOrderId());
            user.setAutoRenewing(apiData.isAutoRenewing());
            user.setStartTimeMillis(apiData.getStartTimeMillis());
            // An acknowledgement state of 1 counts as acknowledged; any other value stores false.
            user.setServerAcknowledge(apiData.getAcknowledgementState() == 1);
            user.setExpiryTimeMillis(apiData.getExpiryTimeMillis());
            // The expiry is stored both as the current expiry and as the last subscription expiry.
            user.setLastSubscriptionExpired(apiData.getExpiryTimeMillis());
            db.updateUserSubscriptionSensitiveDataPrimary(user, new OnUserSensitiveDataUpdateListener() {
                @Override
                public void onTransactionSuccess() {
                    Log.d(TAG, "User data updated on the server after google play api response");
                    if (listener != null) listener.ok();
                }

                @Override
                public void onTransactionFailure() {
                    Log.d(TAG, "Failed update user data on the server after google play api response");
                    if (listener != null) listener.failed();
                }
            });
        }
    }

    public void updateAutoRenewal(boolean autoRenewal) {
        // The local flag changes at once; the server write sends only the autoRenewing field, and
        // its result is only logged.
        user.setAutoRenewing(autoRenewal);
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("autoRenewing", autoRenewal);
        db.updateUserFields(keyValues, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "Auto renewal updated");
            }

            @Override
            public void onTransactionFailure() {
                Log.d(TAG, "Auto renewal failed");
            }
        });

    }

    /**
     * Synchronized so token registrations from this manager run one at a time; the write's result
     * is ignored.
     */
    public synchronized void registerToken(String fcmToken, String deviceId, long timestamp) {
        FcmToken token = new FcmToken(fcmToken, timestamp, deviceId);
        db.addFcmToken(token, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
            }

            @Override
            public void onTransactionFailure() {
            }
        });
    }

    /*
     * SUBSCRIPTION
     * */

    public void acknowledgeFirestore(@NonNull Purchase purchase, @NonNull ProductDetails productDetails, @NonNull FirestorePurchaseAcknowledgeListener listener) {
        // Copies the purchase onto the shared user before writing, using only the first product
        // id.
        user.setPremium(true);
        user.setOrderId(purchase.getOrderId());
        user.setPurchaseToken(purchase.getPurchaseToken());
        user.setSkuId(purchase.getProducts().get(0));
        user.setStartTimeMillis(purchase.getPurchaseTime());
        user.setPurchaseTime(purchase.getPurchaseTime());
        user.setServerAcknowledge(purchase.isAcknowledged());
        user.setAutoRenewing(purchase.isAutoRenewing());
        // Products whose id contains "lifetime" get no expiry computed; for others
        // SubscriptionType derives it from the billing period of the first pricing phase of the
        // first offer and the purchase time.
        if (!purchase.getProducts().get(0).contains("lifetime")) {
            ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            user.setLastSubscriptionExpired(SubscriptionType.getExpiryTime(pricingPhase.getBillingPeriod(), purchase.getPurchaseTime()));
            user.setExpiryTimeMillis(SubscriptionType.getExpiryTime(pricingPhase.getBillingPeriod(), purchase.getPurchaseTime()));
        }

        db.updateUserSubscriptionSensitiveDataPrimary(user, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                // Success reports the purchase token just stored from the purchase.
                listener.firestoreAcknowledgeSuccess(user.getPurchaseToken());
            }

            @Override
            public void onTransactionFailure() {
                listener.firestoreAcknowledgeFailed();
            }
        });
    }

    public void acknowledgeFirestoreInAppValidated(FirestorePurchaseAcknowledgeListener listener) {
        // Marks the purchase as acknowledged and writes the whole user record.
        user.setServerAcknowledge(true);
        db.updateUserSubscriptionSensitiveDataPrimary(user, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                listener.firestoreAcknowledgeSuccess(user.getPurchaseToken());
            }

            @Override
            public void onTransactionFailure() {
                listener.firestoreAcknowledgeFailed();
            }
        });
    }

    public void getUserDataFromFirebase(OnResultListener<User> listener) {
        db.getUserFromServer(listener);
    }

    /*
     * ANONYMOUS
     * */
    public boolean isAnonymousUser() {
        // True only while the user id is the placeholder set by the constructor.
        return user.getUserId().equals("ANONYMOUS_USER");
    }


    public void promoPremium() {
        // Anonymous users cannot get promo premium; the call is a silent no-op.
        if (isAnonymousUser()) {
            return;
        }
        user.setPromoPremium(true);
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("promoPremium", true);
        // Writes only the promoPremium field; the result is only logged.
        db.updateUserFields(keyValues, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "Free Premium Granted");
            }

            @Override
            public void onTransactionFailure() {
                Log.d(TAG, "Free Premium Failed");
            }
        });
    }

    /**
     * Gates on the subscription premium flag, which is separate from the premium flag that
     * hasPremium reads.
     */
    public static boolean isSubscriptionValid() {
        UserManager manager = UserManager.getInstance(NotepadApplication.getAppContext());
            return manager.user.isSubscriptionPremium();
    }

    /*
     * DEVICES
     * */
    public void updateLastActiveTime(@NonNull String deviceId, long subscriptionStatus, long timeMillis) {
        HashMap<String, Long> devicesData = new HashMap<>();
        // Maps the device id to its status code, then the server write starts and the local device
        // map is updated at once, without waiting for the result.
        devicesData.put(deviceId, subscriptionStatus);
        db.addOrUpdateUserDevicesData(devicesData, timeMillis, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "Device ID added or updated");
            }

            @Override
            public void onTransactionFailure() {

            }

        });
        // Requires the user's device map to be non-null.
        user.getDeviceIds().put(deviceId, subscriptionStatus);

    }

    public void updateSimplePremium(@NonNull String deviceId, long subscriptionStatus, boolean isSimplePremium) {
        HashMap<String, Long> devicesData = new HashMap<>();
        devicesData.put(deviceId, subscriptionStatus);
        // Same as updateLastActiveTime, but uses the Database overload that takes the premium flag
        // instead of a timestamp.
        db.addOrUpdateUserDevicesData(devicesData, isSimplePremium, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "Device ID added or updated and simple premium");
            }

            @Override
            public void onTransactionFailure() {

            }
        });
        user.getDeviceIds().put(deviceId, subscriptionStatus);
    }


    public interface UserInitListener {
        void done();
    }

    public void DEBUG_UPDATE_USER_DATA() {
        // Writes the current in-memory user as it stands; results are only logged.
        db.updateUserSubscriptionSensitiveDataPrimary(user, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {
                Log.d(TAG, "User data updated on the server after google play api response");
            }

            @Override
            public void onTransactionFailure() {
                Log.d(TAG, "Failed update user data on the server after google play api response");
            }
        });
    }

    /**
     * Set by the update listener before the token check runs.
     */
    private volatile boolean isTokenFetch;

    private void updateFcmToken() {
        Log.d(TAG, "FCM Token :: update Fcm Token");
        fetchFcmToken();
    }

    private void fetchFcmToken() {
        Log.d(TAG, "FCM Token :: fetch Fcm Token");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.d(TAG, "Fcm Token :: Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Indexes the user's stored tokens by token string so the current device
                        // token can be looked up directly.
                        final String mFcmToken = task.getResult();
                        HashMap<String, FcmToken> tmpTokens = new HashMap<>();
                        for (FcmToken token : user.getFcmTokens()) {
                            tmpTokens.put(token.getToken(), token);
                        }

                        FcmToken serverToken = tmpTokens.get(mFcmToken);
                        // An unknown token is registered for this device; a known one is refreshed
                        // only when its last activity is over 2,592,000,000 ms (30 days) old.
                        if (serverToken == null) {
                            Log.d(TAG, "FCM Token :: register Fcm Token");
                            registerToken(mFcmToken, Tools.getDeviceId(), System.currentTimeMillis());
                        } else {
                            if ((System.currentTimeMillis() - serverToken.getLastActive()) > (1000L * 60 * 60 * 24 * 30)) {
                                Log.d(TAG, "FCM Token :: update Fcm Token");
                                updateTokenTime(serverToken);

                            }
                        }
                        // Then every other stored token idle for more than 30 days is removed; a
                        // token last active 31 days ago goes, one active 29 days ago stays. The
                        // current token is skipped.
                        for (FcmToken token : user.getFcmTokens()) {
                            if (mFcmToken.equals(token.getToken())) {
                                continue;
                            }
                            if ((System.currentTimeMillis() - token.getLastActive()) > (1000L * 60 * 60 * 24 * 30)) {
                                Log.d(TAG, "FCM Token :: Remove token unused");
                                db.removeFcmToken(token, new OnUserSensitiveDataUpdateListener() {
                                    @Override
                                    public void onTransactionSuccess() {

                                    }

                                    @Override
                                    public void onTransactionFailure() {

                                    }
                                });
                            }
                        }
                    }
                });
    }


    /**
     * Refreshes a token by removing it and registering it again with the current time and its
     * original device id; the two writes start without waiting for each other.
     */
    private void updateTokenTime(FcmToken token) {
        db.removeFcmToken(token, new OnUserSensitiveDataUpdateListener() {
            @Override
            public void onTransactionSuccess() {

            }

            @Override
            public void onTransactionFailure() {

            }
        });
        registerToken(token.getToken(), token.getDeviceId(), System.currentTimeMillis());
    }


    /**
     * Only drops the singleton; preferences are left as they are, so the next instance loads
     * whatever user JSON was last saved.
     */
    public static void logout(Context context) {
        userManager = null;
    }
}
