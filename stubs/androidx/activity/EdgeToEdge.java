// Stand-in for androidx.activity.EdgeToEdge: lets the activity's window draw behind the system bars.
package androidx.activity;

import android.graphics.Color;
import android.view.Window;

public final class EdgeToEdge {
    private EdgeToEdge() {}

    /**
     * AndroidX also sets light or dark bar icons and a navigation-bar scrim; this stub does
     * neither.
     */
    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
