package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper for managing {@link android.content.pm.PackageManager} related tasks.
 *
 */
public abstract class PackageManagerHelper {

    public static final String TAG = WorkLogger.tagWithPrefix("PackageManagerHelper");

    /**
     * Enables or disables a component with {@link PackageManager#setComponentEnabledSetting(ComponentName,
     * int, int)}.
     *
     * @param context   The current context
     * @param component The component class to be enabled or disabled
     * @param enabled   {@code true} to enable the component, {@code false} to disable it
     */
    public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
        try {
            ComponentName componentName = new ComponentName(context, component.getName());
            int currentEnabledState = context.getPackageManager().getComponentEnabledSetting(componentName);
            // Only state 1, COMPONENT_ENABLED_STATE_ENABLED, counts as enabled. The default state
            // 0 and explicitly disabled states count as disabled.
            boolean currentlyEnabled = currentEnabledState != 0 && currentEnabledState == 1;
            // Skips the call when the component is already in the requested state.
            if (enabled == currentlyEnabled) {
                WorkLogger.get().debug(TAG, "Skipping component enablement for " + component.getName());
                return;
            } else {
                context
                        .getPackageManager()
                        .setComponentEnabledSetting(componentName, enabled ? 1 : 2, PackageManager.DONT_KILL_APP);
            }
            WorkLogger.get().debug(TAG, component.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception ex) {
            // Failures are logged and not rethrown.
            WorkLogger.get().error(TAG, component.getName() + "could not be " + (enabled ? "enabled" : "disabled"), ex);
        }
    }

}
