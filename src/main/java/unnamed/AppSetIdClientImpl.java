/*
 * Implements the App Set ID client by fetching the ID info from an underlying client and passing
 * the resulting task through a continuation bound to this instance, which also holds a
 * process-wide ID store.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.tasks.Task;

public final class AppSetIdClientImpl implements AppSetIdClient {
    public final AppSetClient appSetClient;
    public final AppSetIdStore appSetIdStore;

    public AppSetIdClientImpl(Context appContext) {
        this.appSetClient = new AppSetClient(appContext, com.google.android.gms.common.a.b);
        AppSetIdStore store;
        // Creates the shared store once, under the class lock, from the application context.
        synchronized (AppSetIdStore.class) {
            if (AppSetIdStore.instance == null) {
                AppSetIdStore.instance = new AppSetIdStore(appContext.getApplicationContext());
            }
            store = AppSetIdStore.instance;
        }
        this.appSetIdStore = store;
    }

    @Override
    public final Task getAppSetIdInfo() {
        return this.appSetClient.getAppSetIdInfo().continueWithTask(new AppSetIdTaskContinuation(this));
    }
}
