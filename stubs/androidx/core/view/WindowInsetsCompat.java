// Stand-in for androidx.core.view.WindowInsetsCompat: wraps the platform WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);
    private final WindowInsets insets;

    /**
     * Public and taking platform insets here; the library's public constructor copies another
     * WindowInsetsCompat, and platform insets go through toWindowInsetsCompat instead.
     */
    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    public boolean isVisible(int typeMask) {
        return insets.isVisible(typeMask);
    }

    public static final class Type {
        private Type() {
        }

        public static int navigationBars() { return WindowInsets.Type.navigationBars(); }
        public static int ime() { return WindowInsets.Type.ime(); }
        public static int displayCutout() { return WindowInsets.Type.displayCutout(); }
        public static int systemBars() { return WindowInsets.Type.systemBars(); }
    }
}
