package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows whether the app process is in the foreground using activity lifecycle callbacks, with
 * mode choosing one of two near-identical paths. An activity start marks the app as foreground. An
 * activity stop queries the process importance through ActivityManager.getMyMemoryState. When the
 * stored foreground flag changes and listening is set, an overridable hook runs first and then the
 * listener. The other lifecycle callbacks do nothing.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * 0 selects the ForegroundListener path with notifyForeground and isBackgroundLocked; every
     * other value selects the KeyframeRange path with onForegroundChanged and isAppInForeground.
     */
    public final int mode;
    /**
     * Last known state; callbacks fire only when a new value differs from it.
     */
    public boolean foreground;
    /**
     * Must be a ForegroundListener when mode is 0 and a KeyframeRange otherwise, or the cast in
     * the start and stop callbacks throws ClassCastException; null means only the hook runs.
     */
    public Object listener;
    /**
     * While false the foreground flag is still updated but nothing is notified, so turning it on
     * later does not replay the current state.
     */
    public boolean listening;

    public ForegroundTracker(int mode) {
        this.mode = mode;
    }

    private final void onCreatedHook(Activity activity, Bundle bundle) {
    }

    private final void onDestroyedHook(Activity activity) {
    }

    private final void onPausedHook(Activity activity) {
    }

    private final void onResumedHook(Activity activity) {
    }

    private final void onSaveStateHook(Activity activity, Bundle bundle) {
    }

    public boolean isAppInForeground() {
        // A fresh RunningAppProcessInfo is filled with the calling process's own state on every
        // call, so the answer is never cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        return process.importance == 100 || isOverrideForeground();
    }

    /**
     * Returns false here; overriding it to return true makes the non-zero mode treat every stop as
     * staying in the foreground.
     */
    public boolean isOverrideForeground() {
        return false;
    }

    /**
     * Counterpart used only by mode 0: when overridden to return true, a stop keeps the app marked
     * as foreground whatever the importance.
     */
    public boolean isBackgroundLocked() {
        return false;
    }

    private final void onActivityCreated$ads_mobile_sdk$no(Activity activity, Bundle bundle) {
    }

    private final void onActivityResumed$ads_mobile_sdk$no(Activity activity) {
    }

    private final void onActivityPaused$ads_mobile_sdk$no(Activity activity) {
    }

    private final void onActivitySaveInstanceState$ads_mobile_sdk$no(Activity activity, Bundle bundle) {
    }

    private final void onActivityDestroyed$ads_mobile_sdk$no(Activity activity) {
    }

    public void notifyForeground(boolean isForeground) {}

    public void onForegroundChanged(boolean isForeground) {}

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        int mode = this.mode;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Any activity start means the app is visible, so no importance query is needed. For
        // example, starting activity A sets foreground to true and notifies; starting activity B
        // next finds it already true and notifies nobody.
        switch (mode) {
            case 0:
                if (!this.foreground) {
                    this.foreground = true;
                    if (this.listening) {
                        // The tracker's own hook runs before the external listener in both modes.
                        notifyForeground(true);
                        ForegroundListener listener = (ForegroundListener) this.listener;
                        if (listener != null) {
                            listener.onForegroundChanged(true);
                        }
                    }
                }
                return;
            default:
                if (!this.foreground) {
                    this.foreground = true;
                    if (this.listening) {
                        onForegroundChanged(true);
                        KeyframeRange listener = (KeyframeRange) this.listener;
                        if (listener != null) {
                            listener.onForegroundChanged(true);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int mode = this.mode;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int mode = this.mode;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // The state is derived from process importance instead of counting activities. Stopping
        // one activity while another is still visible leaves importance at 100, so the state stays
        // true and nothing fires.
        switch (mode) {
            case 0: {
                ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(process);
                boolean state;
                // For example, with importance other than 100 and isBackgroundLocked false, state
                // becomes false; if foreground was true, listeners receive false.
                if (process.importance == 100 || isBackgroundLocked()) {
                    state = true;
                } else {
                    state = false;
                }
                if (this.foreground != state) {
                    this.foreground = state;
                    if (this.listening) {
                        notifyForeground(state);
                        ForegroundListener listener = (ForegroundListener) this.listener;
                        if (listener != null) {
                            listener.onForegroundChanged(state);
                        }
                    }
                }
                return;
            }
            default: {
                // Same rule via isAppInForeground, which adds isOverrideForeground instead of
                // isBackgroundLocked.
                boolean onStop = isAppInForeground();
                if (this.foreground != onStop) {
                    this.foreground = onStop;
                    if (this.listening) {
                        onForegroundChanged(onStop);
                        KeyframeRange listener = (KeyframeRange) this.listener;
                        if (listener != null) {
                            listener.onForegroundChanged(onStop);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int mode = this.mode;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int mode = this.mode;
    }
}
