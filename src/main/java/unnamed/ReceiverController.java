/*
 * Abstract base whose untyped fields host and receiver take a different meaning for each
 * constructor. Each method casts them to the types it needs, so a method works only on an instance
 * built by the matching constructor. registerReceiver drops any current HostReceiver, gets a
 * filter from the subclass, and registers a new HostReceiver through the host's k only when the
 * filter has actions; unregisterReceiver reverses this. Other methods build a keyed URL, cache
 * menu-item wrappers, or run an AdSettingsProvider call on the host coroutine context when a
 * config flag is on.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import java.util.ArrayList;

public abstract class ReceiverController {
    public Object host;
    public Object receiver;
    public ReceiverController(ServiceHandle handle, String name) {
        handle.getClass();
        this.receiver = handle;
        this.host = name;
    }

    public abstract IntentFilter createIntentFilter();

    public abstract void onAttach();
    public abstract void onDetach();
    public abstract void onEvent(ControllerEvent event);
    public abstract void onInit();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();

    public ReceiverController(Context context) {
        this.receiver = context;
    }

    public void unregisterReceiver() {
        HostReceiver hostReceiver = (HostReceiver) this.receiver;
        if (hostReceiver != null) {
            try {
                ((androidx.appcompat.app.b) this.host).k.unregisterReceiver(hostReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.receiver = null;
        }
    }

    public abstract int getEventType();

    // Runs the call on the UI thread context when the flag is enabled, otherwise invokes it directly.
    public Object invokeWithOptionalUiThread(AdSettingsProvider adSettingsProvider, Continuation3 continuation) {
        ads_mobile_sdk.cr config = (ads_mobile_sdk.iz0) this.receiver;
        config.getClass();
        // Boolean.FALSE is passed as the default for the flag.
        if (((Boolean) config.a("gads:call_all_methods_on_ui_thread:enabled", Boolean.FALSE, ads_mobile_sdk.is.a)).booleanValue()) {
            return CoroutineLauncher.withContext((CoroutineContext) this.host, new ads_mobile_sdk.dt(0, null, adSettingsProvider), continuation);
        }
        return adSettingsProvider.invoke(continuation);
    }

    public String buildUrl(String path, String key) {
        // E.g. receiver "base", path "/items" and key "k1" give "base/items?key=k1".
        return ((String) this.receiver) + path + "?key=" + key;
    }

    public ReceiverController(String baseUrl, RequestClient client) {
        this.receiver = baseUrl;
        this.host = client;
    }

    public ReceiverController(ads_mobile_sdk.iz0 config, CoroutineContext context) {
        config.getClass();
        context.getClass();
        this.receiver = config;
        this.host = context;
    }

    public ReceiverController(androidx.appcompat.app.b delegate) {
        this.host = delegate;
    }
    public ReceiverController(int count) {
        this.host = new ArrayList();
        for (int i = 0; i < count; i++) {
            ((ArrayList) this.host).add(new AnimationParams());
        }
    }

    public static float clampedFraction(int value, int start, int range) {
        // E.g. value 15, start 10 and range 20 give 0.25; values before start clamp to 0, and
        // values past start plus range clamp to 1.
        return NumberUtils.clamp((float) (value - start) / range, 0.0f, 1.0f);
    }

    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        SupportMenuItem key = (SupportMenuItem) menuItem;
        if (((StateArray) this.host) == null) {
            this.host = new StateArray(0);
        }
        MenuItem wrapped = (MenuItem) ((StateArray) this.host).get(key);
        // Each SupportMenuItem gets one wrapper, built with the Context in receiver and reused on
        // later calls.
        if (wrapped == null) {
            wrapped = new androidx.appcompat.view.menu.a((Context) this.receiver, key);
            ((StateArray) this.host).put(key, wrapped);
        }
        return wrapped;
    }

    public void registerReceiver() {
        unregisterReceiver();
        IntentFilter createIntentFilter = createIntentFilter();
        if (createIntentFilter.countActions() == 0) {
            return;
        }
        // unregisterReceiver has just set receiver to null, so each registration creates a fresh
        // HostReceiver.
        if (((HostReceiver) this.receiver) == null) {
            this.receiver = new HostReceiver(this, 0);
        }
        ((androidx.appcompat.app.b) this.host).k.registerReceiver((HostReceiver) this.receiver, createIntentFilter);
    }
}
