/*
 * Builds a native-backed session in a fixed order. It creates the native handle from app-private
 * preferences, wraps the session in attribute and listener helpers, installs an application hook
 * on the main thread, then starts a background warmup thread. A zero handle stops construction
 * before any helper is built, while errors from the hook or the warmup are swallowed so
 * construction still completes.
 */
package com.unity3d.coherence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import unnamed.ApplicationHookTask;
import com.unity3d.coherence.CoherenceListener;
import unnamed.CoroutineErrors;

public final class CoherenceSession {

    public final long handle;
    public final CoherenceAttributes attributes;
    public final CoherenceListener listener;
    public static volatile CoherenceSession instance;

    public CoherenceSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
            "com.unity3d.coherence.prefs",
            Context.MODE_PRIVATE);
        Coherence coherence = new Coherence(context, prefs);
        this.handle = CoherenceBridge.init(coherence, context, "0.3.0", 2);
        // A zero handle means native init failed; the failure is reported and construction goes no
        // further past this branch.
        if (this.handle == 0) {
            CoroutineErrors.fail("native initialization returned null (source=2)");
            throw null;
        }
        this.attributes = new CoherenceAttributes(this);
        this.listener = new CoherenceListener(this, 0);

        try {
            // If the application context is not an Application, the cast throws
            // ClassCastException, which the catch below absorbs.
            Application app = (Application) context.getApplicationContext();
            ApplicationHookTask task = new ApplicationHookTask(handle, app);
            // On the main thread the hook runs synchronously; otherwise it is posted to the main
            // looper, so either way it runs on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                new Handler(Looper.getMainLooper()).post(task);
            }
        } catch (RuntimeException ignored) {
            // Ignored; warmup still runs.
        }

        try {
            Thread warmup = new Thread(new CoherenceWarmupTask(this.handle), "udl-warm");
            // Marked as a daemon so the warmup thread never keeps the process from exiting.
            warmup.setDaemon(true);
            warmup.start();
        } catch (Throwable ignored) {
            // Warmup failures are ignored.
        }
    }
}
