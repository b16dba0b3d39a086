// Stand-in for androidx.core.view.WindowInsetsAnimationCompat: hands on to the platform WindowInsetsAnimation.
package androidx.core.view;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.List;

public final class WindowInsetsAnimationCompat {
    private final WindowInsetsAnimation animation;

    WindowInsetsAnimationCompat(WindowInsetsAnimation animation) {
        this.animation = animation;
    }

    public int getTypeMask() {
        return animation.getTypeMask();
    }

    public float getInterpolatedFraction() {
        return animation.getInterpolatedFraction();
    }

    public static final class BoundsCompat {
        final WindowInsetsAnimation.Bounds bounds;

        BoundsCompat(WindowInsetsAnimation.Bounds bounds) {
            this.bounds = bounds;
        }
    }

    public abstract static class Callback {
        public static final int DISPATCH_MODE_STOP = 0;

        final WindowInsetsAnimation.Callback platform;

        public Callback(int dispatchMode) {
            platform = new WindowInsetsAnimation.Callback(dispatchMode) {
                @Override
                public void onPrepare(WindowInsetsAnimation animation) {
                    // Each callback wraps the platform animation in a new object, so one animation
                    // arrives as different instances in onPrepare, onStart, onProgress and onEnd;
                    // the library keeps a single wrapper per platform animation.
                    Callback.this.onPrepare(new WindowInsetsAnimationCompat(animation));
                }

                @Override
                public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                    return Callback.this.onStart(new WindowInsetsAnimationCompat(animation), new BoundsCompat(bounds)).bounds;
                }

                @Override
                public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                    List<WindowInsetsAnimationCompat> compat = new ArrayList<>();
                    for (WindowInsetsAnimation a : running) compat.add(new WindowInsetsAnimationCompat(a));
                    return Callback.this.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), compat).toWindowInsets();
                }

                @Override
                public void onEnd(WindowInsetsAnimation animation) {
                    Callback.this.onEnd(new WindowInsetsAnimationCompat(animation));
                }
            };
        }

        public void onPrepare(WindowInsetsAnimationCompat animation) {
        }

        public BoundsCompat onStart(WindowInsetsAnimationCompat animation, BoundsCompat bounds) {
            return bounds;
        }

        public abstract WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations);

        public void onEnd(WindowInsetsAnimationCompat animation) {
        }
    }
}
