/*
 * Chooses the process-wide StorageBackend once, when the class loads. A class with the override
 * name is loaded by reflection and built with its no-argument constructor. If that class is
 * absent, LogContext is used instead. Any other failure goes to InitErrors.raise, and STORAGE is
 * null if raise returns.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public abstract class ContextStorageHolder {
    public static final StorageBackend STORAGE;
    static {
        AtomicReference<Throwable> deferredStorageFailure = new AtomicReference<>();
        StorageBackend storage;
        try {
            Class<?> uncheckedStorageClass =
                    Class.forName("io.grpc.override.ContextStorageOverride");
            storage = uncheckedStorageClass
                    .asSubclass(StorageBackend.class)
                    .getConstructor(null)
                    .newInstance(null);
        } catch (ClassNotFoundException e) {
            deferredStorageFailure.set(e);
            storage = new LogContext();
        } catch (Exception e) {
            InitErrors.raise("Storage override failed to initialize", e);
            storage = null;
        }
        STORAGE = storage;
        // The missing-class cause is held until STORAGE is assigned, and is then logged only at
        // FINE.
        Throwable failure = deferredStorageFailure.get();
        if (failure != null) {
            ScopeContext.LOG.log(Level.FINE,
                    "Storage override doesn't exist. Using default",
                    failure);
        }
    }

}
