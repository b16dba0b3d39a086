/*
 * Keeps one random UUID in a shared-preferences file, creating and saving it on the first request
 * and returning the saved value afterwards; a static component registration declares two required
 * dependencies and a factory.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class InstanceIdManager {
    public static final Component component;
    public final Context context;

    static {
        ComponentBuilder builder = Component.builder(InstanceIdManager.class);
        builder.add(Dependency.required(MlKitContext.class));
        builder.add(Dependency.required(Context.class));
        builder.factory = new KeyFormatFactory(11);
        component = builder.build();
    }

    public InstanceIdManager(Context context) {
        this.context = context;
    }

    public final String getInstanceId() {
        // Locking this object stops two concurrent first calls on it from creating different IDs;
        // apply() writes to disk asynchronously, but later reads through the preferences already
        // see the value.
        synchronized(this) {
            String s = this.context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", null);
            if(s != null) {
                return s;
            }

            s = UUID.randomUUID().toString();
            this.context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", s).apply();
            return s;
        }
    }
}
