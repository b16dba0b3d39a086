// Stand-in for com.google.firebase.FirebaseApp (firebase-common, an AAR): the default app, set up from the
// running Application the way FirebaseInitProvider does it.
package com.google.firebase;

import android.app.Application;
import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The default app of the running Application. A new Application (a new process, or a new test)
     * gets a new default app, so nothing kept for the previous one carries over.
     */
    public static synchronized FirebaseApp getInstance() {
        Application app = currentApplication();
        if (defaultApp == null || (app != null && defaultApp.applicationContext != app)) {
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The running Application, as ActivityThread knows it (null outside an app process). */
    public static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
