/*
 * Creates, on the application context, three PreferenceStore instances indexed 0, 1 and 2 and, on
 * API levels below 28, a LegacyStore, keeping them all with the context passed in.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

public final class DataStores {
    public final Context context;
    public final LegacyStore legacyStore;
    public final KeyValueStore primaryStore;
    public final PreferenceStore secondaryStore;
    public final KeyValueStore tertiaryStore;

    public DataStores(Context context, StoreConfig storeConfig) {
        // requireNonNull makes construction fail with a NullPointerException if the application
        // context is null.
        PreferenceStore preferenceStore = new PreferenceStore(Objects.requireNonNull(context.getApplicationContext()), storeConfig, 0);
        PreferenceStore preferenceStore2 = new PreferenceStore(Objects.requireNonNull(context.getApplicationContext()), storeConfig, 1);
        LegacyStore legacyStore = null;
        // On API level 28 and above legacyStore stays null, so users of that field must handle
        // null.
        if (Build.VERSION.SDK_INT < 28) {
            Context applicationContext = context.getApplicationContext();
            String legacyName = LegacyConstants.NAME;
            legacyStore = new LegacyStore(applicationContext, storeConfig);
        }
        PreferenceStore preferenceStore3 = new PreferenceStore(Objects.requireNonNull(context.getApplicationContext()), storeConfig, 2);
        this.context = context;
        this.primaryStore = preferenceStore;
        this.secondaryStore = preferenceStore2;
        this.legacyStore = legacyStore;
        this.tertiaryStore = preferenceStore3;
    }
}
