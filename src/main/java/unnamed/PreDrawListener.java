/*
 * Runs a Runnable once, just before the next draw of a view, then removes itself from both the
 * tree observer and the view's attach-state listeners. A ViewTreeObserver can stop being alive,
 * and calling remove on a dead observer throws, so each removal falls back to the view's current
 * observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public final View view;
    /**
     * Refreshed on each attach so later removals target the observer currently in use.
     */
    public ViewTreeObserver observer;

    public PreDrawListener(View view, Runnable runnable) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = runnable;
    }

    public static void runOnNextPreDraw(View view, Runnable runnable) {
        if (view == null) {
            throw new NullPointerException("view == null");
        } else {
            PreDrawListener preDrawListener = new PreDrawListener(view, runnable);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // The attach listener lets a detach before the next draw cancel the action without
            // running it.
            view.addOnAttachStateChangeListener(preDrawListener);
        }
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        this.observer = view.getViewTreeObserver();
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // On detach the listener is removed and the action never runs.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }
}
