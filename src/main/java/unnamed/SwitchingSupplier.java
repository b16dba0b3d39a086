/*
 * Provider2 whose invoke performs one of nine actions, chosen by a selector fixed at construction,
 * and casts the single stored target to whatever type that action needs.
 */
package unnamed;

import android.content.Context;

import com.unity3d.ads.UnityAdsError;

import java.io.File;
import java.util.ArrayList;

public final class SwitchingSupplier implements Provider2 {
    public final int selector;
    public final Object target;

    public SwitchingSupplier(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override // unnamed.Provider2
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ValueResolver.resolve((ResolvableSource) this.target);
            case 1:
                // Registers an observer on the target's lifecycle; like case 5 and the default, it
                // returns UnitValue.INSTANCE rather than a result.
                LifecycleHolder owner = (LifecycleComponent) this.target;
                owner.getLifecycle().addObserver(new OwnerObserver(owner, 0));
                return UnitValue.INSTANCE;
            case 2:
                return this.target;
            case 3:
                KeyedComponent component = (KeyedComponent) this.target;
                return ComponentLookup.lookup(component, component.key);
            case 4:
                // Only the first list element is read; an empty list throws
                // IndexOutOfBoundsException.
                return ((ConfigSource) ((ArrayList) this.target).get(0)).getSettings();
            case 5:
                AdLoadListener listener = (AdLoadListener) this.target;
                // A null listener skips the error report, but UnitValue.INSTANCE is still
                // returned.
                if (listener != null) {
                    listener.onAdLoadFail(new UnityAdsError(PublicErrorCode.PUBLIC_ERROR_CODE_LOAD_NOT_INITIALIZED.getNumber(), "Unity Ads SDK ad load failed: The Unity Ads SDK is not initialized. Initialize the SDK before loading ads."));
                }
                return UnitValue.INSTANCE;
            case 6: {
                ((UniversalRequestDataStore) this.target).context.getClass();
                // The getClass call above throws NullPointerException for a null store context;
                // the file itself comes from the shared application context, and if that is unset
                // the problem is reported and null returned.
                Context context = AppContextHolder.applicationContext;
                File file;
                if (context != null) {
                    file = FileLocator.resolve(context, "universal_request.pb");
                } else {
                    CoroutineErrors.report("UniversalRequestDataStore: ApplicationContext not initialized");
                    file = null;
                }
                return file;
            }
            case 7:
                AdEventType adEventType = (AdEventType) this.target;
                return new AdEventHandler(adEventType);
            // Any selector outside 0 to 7 runs the target as a PendingTask.
            default:
                TaskRunner.run((PendingTask) this.target);
                return UnitValue.INSTANCE;
        }
    }
}
