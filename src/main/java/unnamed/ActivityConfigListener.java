/*
 * Re-shows the controller's content when an Activity's configuration changes without recreation,
 * but only if the window size really changed. The state for the activity comes from the registry's
 * windowStates map, and its retries and maxRetries fields hold the last known width and height. A
 * new size is compared with them, written back, the controller's layout is flagged dirty, and
 * reshow gets the new size. onLowMemory does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.Log;

public final class ActivityConfigListener implements ComponentCallbacks {
    public final Activity activity;
    public final HsdpController controller;
    public final LifecycleRegistry manager;

    public ActivityConfigListener(LifecycleRegistry lifecycleRegistry, Activity activity, HsdpController hsdpController) {
        this.activity = activity;
        this.controller = hsdpController;
        this.manager = lifecycleRegistry;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        HttpRequestData httpRequestData = (HttpRequestData) this.manager.windowStates.get(this.activity);
        // Activities with no entry in windowStates are not tracked, so their changes are ignored.
        if (httpRequestData == null) {
            return;
        }
        int width = DisplayUnits.dpToPx(this.activity, configuration.screenWidthDp);
        int height = DisplayUnits.dpToPx(this.activity, configuration.screenHeightDp);
        // The change is ignored only when both dimensions match the stored ones.
        if (width == httpRequestData.retries && height == httpRequestData.maxRetries) {
            Log.i("HsdpLifecycleManager", "Configuration changed but window size did not change. Ignoring.");
            return;
        }
        // The stored size is updated before reshow, so a later callback reporting the same size is
        // skipped.
        httpRequestData.retries = width;
        httpRequestData.maxRetries = height;
        Log.i("HsdpLifecycleManager", "Configuration changed (no recreate) with size change, re-showing HSDP.");
        HsdpController hsdpController = this.controller;
        HsdpLayout hsdpLayout = hsdpController.layout;
        // A controller with no layout yet just skips the dirty flag and still reshows.
        if (hsdpLayout != null) {
            hsdpLayout.dirty = true;
        }
        hsdpController.reshow(httpRequestData, width, height);
    }

    @Override
    public final void onLowMemory() {
    }
}
