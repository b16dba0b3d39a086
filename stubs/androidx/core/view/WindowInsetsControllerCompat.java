// Stand-in for androidx.core.view.WindowInsetsControllerCompat: hands on to the platform WindowInsetsController.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    private final Window window;

    /**
     * The view argument is ignored here, while the library uses it for software keyboard control.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
    }

    private void setAppearance(boolean on, int mask) {
        WindowInsetsController c = window.getInsetsController();
        if (c != null) c.setSystemBarsAppearance(on ? mask : 0, mask);
    }

    public void setAppearanceLightStatusBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public void setAppearanceLightNavigationBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public void hide(int types) {
        WindowInsetsController c = window.getInsetsController();
        if (c != null) c.hide(types);
    }

    public void show(int types) {
        WindowInsetsController c = window.getInsetsController();
        if (c != null) c.show(types);
    }
}
