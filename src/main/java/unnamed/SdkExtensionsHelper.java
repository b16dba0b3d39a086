/*
 * Static wrappers over Android platform calls: extension versions for the S, Tiramisu and
 * AdServices levels, historical process exit reasons for a package, and a package's install
 * source. Each method passes its arguments straight through, with no caching or error handling.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.List;

/** Provides access to SDK extension versions and process information. */
public abstract class SdkExtensionsHelper {
    public static int getExtensionVersionS() {
        // Reports the extension version present on this device.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static int getExtensionVersionT() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
    }

    public static int getExtensionVersionAdServices() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static List<ApplicationExitInfo> getProcessExitReasonsLimit(
            ActivityManager activityManager, String packageName, int limit) {
        // A pid of 0 asks for exits of any process of the package; limit caps how many records
        // come back.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, limit);
    }

    public static List<ApplicationExitInfo> getProcessExitReasons(
            ActivityManager activityManager, String packageName) {
        // The same query with the limit fixed at 1, so the list holds at most one record.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }

    public static InstallSourceInfo getInstallSource(String packageName, PackageManager packageManager)
            throws PackageManager.NameNotFoundException {
        return packageManager.getInstallSourceInfo(packageName);
    }

}
