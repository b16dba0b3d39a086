/*
 * Tracks inset animations whose type mask overlaps 0x207 and keeps per-group animation counts in
 * step with them. onPrepare records which of the four edges differ between the two bounds values,
 * onProgress reads those records to build a per-edge fraction, and onEnd drops the record. onStart
 * and onEnd raise and lower animationCount on every listener group held by the store, so the two
 * calls must pair up for each animation.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InsetsChangeCallback extends InsetsAnimationCallback {

    public final androidx.core.view.insets.a insetsStore;
    /**
     * Edge bitmask per animation, 1 left, 2 top, 4 right, 8 bottom, written in onPrepare and
     * removed in onEnd; animations never prepared have no entry and are skipped in onProgress.
     */
    public final HashMap<InsetsAnimation, Integer> changedFlags;

    public InsetsChangeCallback(androidx.core.view.insets.a insets) {
        super(4, false);
        insetsStore = insets;
        changedFlags = new HashMap<>();
    }

    @Override
    public void onEnd(InsetsAnimation animation) {
        ArrayList<InsetsListenerGroup> callbacks = insetsStore.b;
        // 0x207: system bar inset types
        if ((animation.impl.getTypeMask() & 0x207) != 0) {
            changedFlags.remove(animation);
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                InsetsListenerGroup callback = callbacks.get(i);
                // The flag is read before the decrement so the branch below fires only on the step
                // from a positive count to exactly 0; with two overlapping animations the count
                // goes 2, 1, 0 and only the second end qualifies.
                boolean dispatchingValue = callback.animationCount > 0;
                callback.animationCount--;
                if (dispatchingValue && callback.animationCount == 0) {
                    ArrayList listeners = callback.listeners;
                    int last = listeners.size() - 1;
                    if (last >= 0) {
                        throw ListErrors.castError(last, listeners);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(InsetsAnimation animation) {
        ArrayList<InsetsListenerGroup> callbacks = insetsStore.b;
        if ((animation.impl.getTypeMask() & 0x207) != 0) {
            // Every group gets one increment per matching animation, matching the single decrement
            // per group in onEnd.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).animationCount++;
            }
        }
    }

    @Override
    public InsetsSnapshot onProgress(InsetsSnapshot insets, List runningAnimations) {
        ArrayList<InsetsListenerGroup> callbacks = insetsStore.b;
        // Each edge starts at fraction 1 and takes an animation's interpolated fraction only when
        // its bit is set in that animation's mask.
        RectF animationFraction = new RectF(1f, 1f, 1f, 1f);
        // The loop runs from the last running animation to the first, so when two share an edge
        // the earlier one in the list writes last and wins; with the first masked 1 and the second
        // masked 5, left takes the first's fraction and right the second's.
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {
            InsetsAnimation animation = (InsetsAnimation) runningAnimations.get(i);
            Integer flagsValue = changedFlags.get(animation);
            if (flagsValue == null) {
                continue;
            }
            int flagsMask = flagsValue;
            float fraction = animation.impl.getInterpolatedFraction();
            if ((flagsMask & 1) != 0) {
                animationFraction.left = fraction;
            }
            if ((flagsMask & 2) != 0) {
                animationFraction.top = fraction;
            }
            if ((flagsMask & 4) != 0) {
                animationFraction.right = fraction;
            }
            if ((flagsMask & 8) != 0) {
                animationFraction.bottom = fraction;
            }
        }
        InsetsValue.combine(insets.impl.getInsets(519), insets.impl.getInsets(64));

        for (int i = callbacks.size() - 1; i >= 0; i--) {
            ArrayList listeners = callbacks.get(i).listeners;
            int last = listeners.size() - 1;
            if (last >= 0) {
                throw ListErrors.castError(last, listeners);
            }
        }
        return insets;
    }

    @Override
    public DiagnosticsReporter onPrepare(InsetsAnimation animation, DiagnosticsReporter bounds) {
        if ((animation.impl.getTypeMask() & 0x207) != 0) {
            InsetsValue endInsetsValue = (InsetsValue) bounds.third;
            InsetsValue startInsetsValue = (InsetsValue) bounds.second;
            // Each differing edge sets its bit; for example only left and bottom changing gives 1
            // | 8 = 9, and no change gives 0.
            int flags = 0;
            if (endInsetsValue.left != startInsetsValue.left) {
                flags = 1;
            }
            if (endInsetsValue.top != startInsetsValue.top) {
                flags |= 2;
            }
            if (endInsetsValue.right != startInsetsValue.right) {
                flags |= 4;
            }
            if (endInsetsValue.bottom != startInsetsValue.bottom) {
                flags |= 8;
            }
            // Stored even when 0, so onProgress finds the animation but moves no edge for it.
            changedFlags.put(animation, flags);
        }
        return bounds;
    }

}
