/*
 * Bundles many single-method callbacks into one class whose instances are told apart by an integer
 * variant. Only toString and getFlagValue branch on that variant; every other callback behaves the
 * same for all instances, and several are empty. release shuts down a ScheduledExecutorService
 * such as the one create returns. Two static helpers stand apart: one merges a settings map over
 * another, and one works out an activity's window bounds through hidden framework fields with
 * public fallbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import ads_mobile_sdk.MergeableMap;

public final class MultiRoleHelper implements ContainerFactory, JsonValueParser, PooledResource, KeyPrimitiveFactory, ResultHandler, Task2, ResourceCloser, EventSink, RunAction, StateListener, SuccessContinuation, FlagSource, LifecycleHook, EventHandler {

    /**
     * A plain int constant, not an instance; no shared instance is built for variant 0.
     */
    public static final int NO_VARIANT;
    /**
     * Shared instances built once at class load. Variants 26 and 27 pick their own getFlagValue
     * branch and the rest take its default; none of them reaches the variant 18 text in toString.
     */
    public static final MultiRoleHelper VARIANT_1;
    public static final MultiRoleHelper VARIANT_2;
    public static final MultiRoleHelper VARIANT_4;
    public static final MultiRoleHelper VARIANT_5;
    public static final MultiRoleHelper VARIANT_6;
    public static final MultiRoleHelper VARIANT_7;
    public static final MultiRoleHelper VARIANT_24;
    public static final MultiRoleHelper VARIANT_25;
    public static final MultiRoleHelper VARIANT_26;
    public static final MultiRoleHelper VARIANT_27;
    public static final MultiRoleHelper VARIANT_28;
    public final int variant;

    static {
        NO_VARIANT = 0;
        VARIANT_1 = new MultiRoleHelper(1);
        VARIANT_2 = new MultiRoleHelper(2);
        VARIANT_4 = new MultiRoleHelper(4);
        VARIANT_5 = new MultiRoleHelper(5);
        VARIANT_6 = new MultiRoleHelper(6);
        VARIANT_7 = new MultiRoleHelper(7);
        VARIANT_24 = new MultiRoleHelper(24);
        VARIANT_25 = new MultiRoleHelper(25);
        VARIANT_26 = new MultiRoleHelper(26);
        VARIANT_27 = new MultiRoleHelper(27);
        VARIANT_28 = new MultiRoleHelper(28);
    }

    public MultiRoleHelper(int i) {
        this.variant = i;
    }

    /**
     * Returns configSettings itself when currentSettings is empty. Otherwise currentSettings goes
     * to mergeFrom on configSettings, or on a copy of it when it is not mutable, so a mutable
     * configSettings is passed on directly rather than copied.
     */
    public static MergeableMap combineSettings(Object configSettings, Object currentSettings) {
        MergeableMap settings;
        MergeableMap targetSettings = (MergeableMap) configSettings;
        MergeableMap oldSettings = (MergeableMap) currentSettings;
        if (oldSettings.isEmpty()) {
            return targetSettings;
        }
        if (!targetSettings.isMutable()) {
            settings = targetSettings.mutableCopy();
        } else {
            settings = targetSettings;
        }
        settings.mergeFrom(oldSettings);
        return settings;
    }

    /**
     * Starts from the hidden windowConfiguration bounds, using getBounds in multi-window mode and
     * getAppBounds otherwise. Outside multi-window mode it then grows the rect to cover a
     * navigation bar and display cutout insets when the rect falls short of the display's real
     * size.
     */
    public static Rect getWindowBounds(Activity activity) {
        DisplayCutout displayCutout;
        Rect windowRect = new Rect();
        Configuration config = activity.getResources().getConfiguration();
        try {
            // Each of the four caught reflection failures is logged and replaced by the default
            // display's rect size, so windowRect is still filled before the adjustments below.
            Field windowConfigurationField = Configuration.class.getDeclaredField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(config);
            if (activity.isInMultiWindowMode()) {
                Method method = windowConfiguration.getClass().getDeclaredMethod("getBounds", new Class[0]);
                Object objInvoke = method.invoke(windowConfiguration);
                // A null bounds result is not caught by the handlers below and escapes to the
                // caller.
                if (objInvoke == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.graphics.Rect");
                }
                windowRect.set((Rect) objInvoke);
            } else {
                Method method2 = windowConfiguration.getClass().getDeclaredMethod("getAppBounds", new Class[0]);
                Object objInvoke2 = method2.invoke(windowConfiguration);
                if (objInvoke2 == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.graphics.Rect");
                }
                windowRect.set((Rect) objInvoke2);
            }
        } catch (NoSuchFieldException e) {
            Log.w("wn5", e);
            activity.getWindowManager().getDefaultDisplay().getRectSize(windowRect);
        } catch (NoSuchMethodException e2) {
            Log.w("wn5", e2);
            activity.getWindowManager().getDefaultDisplay().getRectSize(windowRect);
        } catch (IllegalAccessException e3) {
            Log.w("wn5", e3);
            activity.getWindowManager().getDefaultDisplay().getRectSize(windowRect);
        } catch (InvocationTargetException e4) {
            Log.w("wn5", e4);
            activity.getWindowManager().getDefaultDisplay().getRectSize(windowRect);
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point realPoint = new Point();
        defaultDisplay.getRealSize(realPoint);
        // Only one edge is extended: the bar height is tried at the bottom, then on the right,
        // then as a left offset. For example, bottom 2280 with a bar of 120 and a real height of
        // 2400 gives 2400, so bottom becomes 2400 and the other edges stay.
        if (!activity.isInMultiWindowMode()) {
            Resources resources = activity.getResources();
            int navigationResourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // A missing dimen resource yields id 0, so the height counts as 0 and the checks below
            // compare the edges with the real size unchanged.
            int navigationHeight = navigationResourceId > 0 ? resources.getDimensionPixelSize(navigationResourceId) : 0;
            int maybeBottom = windowRect.bottom + navigationHeight;
            if (maybeBottom == realPoint.y) {
                windowRect.bottom = maybeBottom;
            } else {
                int maybeRight = windowRect.right + navigationHeight;
                if (maybeRight == realPoint.x) {
                    windowRect.right = maybeRight;
                } else if (windowRect.left == navigationHeight) {
                    windowRect.left = 0;
                }
            }
        }
        // No cutout lookup is needed when the rect already spans the real size in both directions,
        // and multi-window bounds are returned unadjusted.
        if ((windowRect.width() >= realPoint.x && windowRect.height() >= realPoint.y) || activity.isInMultiWindowMode()) {
            return windowRect;
        }
        DisplayCutout displayCutout2 = null;
        try {
            // The cutout comes from the hidden DisplayInfo filled by getDisplayInfo. Any caught
            // reflection failure is logged and leaves it null, which returns the rect as computed
            // so far.
            Constructor<?> constructor = Class.forName("android.view.DisplayInfo").getConstructor(new Class[0]);
            constructor.setAccessible(true);
            Object displayInfo = constructor.newInstance(new Object[0]);
            Method m = defaultDisplay.getClass().getDeclaredMethod("getDisplayInfo", new Class[]{displayInfo.getClass()});
            m.setAccessible(true);
            m.invoke(defaultDisplay, new Object[]{displayInfo});
            Field field = displayInfo.getClass().getDeclaredField("displayCutout");
            field.setAccessible(true);
            Object objDisplayCutoutObj = field.get(displayInfo);
            if (objDisplayCutoutObj instanceof DisplayCutout) {
                displayCutout = (DisplayCutout) objDisplayCutoutObj;
            } else {
                displayCutout = null;
            }
            displayCutout2 = displayCutout;
        } catch (ClassNotFoundException e5) {
            Log.w("wn5", e5);
        } catch (IllegalAccessException e6) {
            Log.w("wn5", e6);
        } catch (InstantiationException e7) {
            Log.w("wn5", e7);
        } catch (NoSuchFieldException e8) {
            Log.w("wn5", e8);
        } catch (NoSuchMethodException e9) {
            Log.w("wn5", e9);
        } catch (InvocationTargetException e10) {
            Log.w("wn5", e10);
        }
        if (displayCutout2 == null) {
            return windowRect;
        }
        // An edge is pushed to the screen border only when its gap equals that side's safe inset
        // exactly. For example, top 80 with a top safe inset of 80 becomes 0, while top 60 stays.
        if (windowRect.left == displayCutout2.getSafeInsetLeft()) {
            windowRect.left = 0;
        }
        if (realPoint.x - windowRect.right == displayCutout2.getSafeInsetRight()) {
            windowRect.right += displayCutout2.getSafeInsetRight();
        }
        if (windowRect.top == displayCutout2.getSafeInsetTop()) {
            windowRect.top = 0;
        }
        if (realPoint.y - windowRect.bottom == displayCutout2.getSafeInsetBottom()) {
            windowRect.bottom += displayCutout2.getSafeInsetBottom();
        }
        return windowRect;
    }

    /**
     * No-op, as are stop, close and run.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void close() {
    }

    @Override
    public Object create() {
        // A one-thread scheduled pool whose threads are named by the grpc-timer-%d pattern.
        ScheduledExecutorService wrapperExecutor = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"));
        try {
            // Called reflectively so that a missing setter is tolerated; with the policy on,
            // cancelled delayed tasks leave the queue at once. Unchecked exceptions are rethrown
            // unchanged, and other checked ones go to Exceptions.propagate, after which null is
            // returned.
            wrapperExecutor.getClass().getMethod("setRemoveOnCancelPolicy", Boolean.TYPE).invoke(wrapperExecutor, Boolean.TRUE);
        } catch (NoSuchMethodException e1) {
            // setter not available: keep the executor's default cancel policy
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
            Exceptions.propagate(e2);
            return null;
        }
        // The unconfigurable wrapper hides the pool's setters, so callers cannot cast it back and
        // change its settings.
        return Executors.unconfigurableScheduledExecutorService(wrapperExecutor);
    }

    @Override
    public Object createPrimitive(KeyHandle keyHandle) throws GeneralSecurityException {
        // Picks the AEAD implementation from the runtime class of the key material, testing
        // classes in the order below. The first match wins, and any other non-null key material
        // ends in GeneralSecurityException.
        KeyMaterial keyMaterial = keyHandle.getKey();
        if (keyMaterial instanceof CompositeKey) {
            return CompositeAeadFactory.create((CompositeKey) keyMaterial);
        }
        if (keyMaterial instanceof GcmKey) {
            return GcmAeadFactory.create((GcmKey) keyMaterial);
        }
        if (keyMaterial instanceof SivKey) {
            return SivAeadFactory.create((SivKey) keyMaterial);
        }
        if (keyMaterial instanceof EaxKey) {
            return EaxAeadFactory.create((EaxKey) keyMaterial);
        }
        if (keyMaterial instanceof ExtendedNonceKey) {
            ExtendedNonceKey key = (ExtendedNonceKey) keyMaterial;
            KeyBytes signer = key.outputPrefix;
            ValueBox encoder = key.keyData;
            // When the JCE cipher is supported, its provider backs the JceAead; otherwise the code
            // falls back to PortableAead. Both receive the keyData.value bytes first and the
            // output prefix bytes second.
            if (JceAead.isSupported()) {
                return new JceAead(((KeyBytes) encoder.value).toByteArray(), signer.toByteArray(), JceAead.cipherInstance().getProvider());
            }
            return new PortableAead(3, ((KeyBytes) encoder.value).toByteArray(), signer.toByteArray());
        }
        if (keyMaterial instanceof StreamKey) {
            StreamKey key2 = (StreamKey) keyMaterial;
            KeyBytes signer2 = key2.outputPrefix;
            ValueBox encoder2 = key2.keyData;
            CipherSettings settings = JceStreamAead.SETTINGS;
            // Uses the same JCE check and argument order as the branch above, but with
            // JceStreamAead and a different first PortableAead argument.
            if (JceAead.isSupported()) {
                return new JceStreamAead(((KeyBytes) encoder2.value).toByteArray(), signer2.toByteArray(), JceAead.cipherInstance().getProvider());
            }
            return new PortableAead(0, ((KeyBytes) encoder2.value).toByteArray(), signer2.toByteArray());
        }
        if (!(keyMaterial instanceof DerivedKey)) {
            throw new GeneralSecurityException("Unknown key class: " + keyMaterial.getClass().toString());
        }
        return DerivedAeadFactory.create((DerivedKey) keyMaterial);
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResult(int i, Object obj) {
        String explanation;
        String explanation2 = "";
        // Codes without a case, such as 9, leave the text empty and are logged at debug level as
        // an empty message.
        switch (i) {
            case 1:
                explanation2 = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                explanation2 = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                explanation2 = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                explanation2 = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                explanation2 = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                explanation2 = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                explanation2 = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                explanation2 = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                explanation2 = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                explanation2 = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 log at error level with obj as the throwable, so obj must then be a
        // Throwable or null or the cast throws ClassCastException. For all other codes obj is
        // ignored.
        if (i == 6 || i == 7 || i == 8) {
            explanation = explanation2;
            Log.e("ProfileInstaller", explanation, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", explanation2);
        }
    }

    @Override
    public void logEvent(Bundle bundle) {
        // The bundle is dropped; the only effect is a debug note, written when the tag allows
        // debug level 3.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    /**
     * Accepts only a ScheduledExecutorService; anything else throws ClassCastException. shutdown
     * refuses new tasks without waiting for running ones.
     */
    @Override
    public void release(Object obj) {
        ((ScheduledExecutorService) obj).shutdown();
    }

    @Override
    public Object createComponent(ComponentLookup lookup) {
        return AnalyticsConnectorRegistrar.zza(lookup);
    }

    @Override
    public Object parse(JsonInput providerInstaller, float f) throws JsonReadException {
        return JsonValues.readScaled(providerInstaller, f);
    }

    @Override
    public void run() {
    }

    @Override
    public Task then(Object obj) {
        Bundle response = (Bundle) obj;
        int sequence = MessengerRpc.sequence;
        // A response carrying the google.messenger key completes with null, and a null or any
        // other bundle completes with itself; both tasks are already complete.
        return (response == null || !response.containsKey("google.messenger")) ? Tasks.forResult(response) : Tasks.forResult(null);
    }

    @Override
    public String toString() {
        // Only variant 18 gets custom text: the hash code in base 16 inside a CreationExtras.Key
        // label, for example CreationExtras.Key@1a2b<…> with Bundle's display name in the
        // brackets. All other variants use Object.toString.
        switch (this.variant) {
            case 18: {
                int hashCode = hashCode();
                RadixChecks.checkRadix(16);
                String hex = Integer.toString(hashCode, 16);
                return StringConcat.concat("CreationExtras.Key@", hex, "<", KotlinClasses.of(Bundle.class).displayName(), ">");
            }
            default:
                return super.toString();
        }
    }

    @Override
    public Object getFlagValue() {
        // Variant 26 reads a string flag, and 27 reads the long flag
        // measurement.sgtm.batch.retry_interval built with 1800000. Every other variant reads
        // measurement.upload.minimum_delay built with 500.
        switch (this.variant) {
            case 26: {
                List flags = MeasurementFlags.FLAGS;
                StringFlagSource flagSource = (StringFlagSource) FlagSourceHolder.INSTANCE.supplier.value;
                return (String) StringFlagSource.VALUE.get();
            }
            case 27: {
                List flags = MeasurementFlags.FLAGS;
                FlagDefaults.SUPPLIER.get();
                return (Long) FlagFactory.INSTANCE.longFlag(41, "measurement.sgtm.batch.retry_interval", 1800000L).get();
            }
            default: {
                List flags = MeasurementFlags.FLAGS;
                FlagDefaults.SUPPLIER.get();
                return (Long) FlagFactory.INSTANCE.longFlag(28, "measurement.upload.minimum_delay", 500L).get();
            }
        }
    }
}
