// Stand-in for com.google.android.material.snackbar.Snackbar: a bar with a message and an optional
// action, added at the bottom of the nearest CoordinatorLayout or content frame on show(); the action
// calls its listener and dismisses; it dismisses itself after its duration (not when indefinite).
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import java.util.ArrayList;
import java.util.List;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2, LENGTH_SHORT = -1, LENGTH_LONG = 0;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup targetParent;
    private final FrameLayout view;
    private final SnackbarContentLayout content;
    private int duration;
    private boolean shown;
    /**
     * Nothing in this stub adds to this list, unlike the library's addCallback, so onShown and
     * onDismissed never reach any callback.
     */
    private final List<BaseCallback<Snackbar>> callbacks = new ArrayList<>();
    private final Runnable timeout = () -> dispatchDismiss(BaseCallback.DISMISS_EVENT_TIMEOUT);

    private Snackbar(Context context, ViewGroup parent, CharSequence text, int duration) {
        this.context = context;
        this.targetParent = parent;
        this.duration = duration;
        view = new FrameLayout(context);
        content = new SnackbarContentLayout(context);
        content.getMessageView().setText(text);
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
    }

    public static Snackbar make(View view, CharSequence text, int duration) { return make(view.getContext(), view, text, duration); }
    public static Snackbar make(Context context, View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        return new Snackbar(context, parent, text, duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof CoordinatorLayout) return (ViewGroup) v;
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) return (ViewGroup) v;
                fallback = (ViewGroup) v;
            }
            Object p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (fallback == null && view instanceof ViewGroup) fallback = (ViewGroup) view;
        return fallback;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        TextView action = content.getActionView();
        if (text == null || text.length() == 0 || listener == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(text);
            action.setOnClickListener(v -> {
                listener.onClick(v);
                dispatchDismiss(BaseCallback.DISMISS_EVENT_ACTION);
            });
        }
        return this;
    }
    /**
     * Ignores the anchor and returns at once, whereas the library places the bar above the anchor
     * view.
     */
    public Snackbar setAnchorView(View anchorView) { return this; }
    public View getView() { return view; }
    public Context getContext() { return context; }

    /**
     * Shows at once with no queue, so several bars can stand together, and there is no slide
     * animation or swipe to dismiss; the library shows one snackbar at a time through its manager.
     */
    public void show() {
        // As the real one (through its manager's main-thread handler), the bar is shown and dismissed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) { HANDLER.post(this::show); return; }
        if (shown) return;
        shown = true;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        targetParent.addView(view);
        for (BaseCallback<Snackbar> cb : new ArrayList<>(callbacks)) cb.onShown(this);
        if (duration != LENGTH_INDEFINITE) {
            long ms = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            HANDLER.postDelayed(timeout, ms);
        }
    }
    public void dismiss() { if (Looper.myLooper() != Looper.getMainLooper()) HANDLER.post(this::dismiss); else dispatchDismiss(BaseCallback.DISMISS_EVENT_MANUAL); }

    private void dispatchDismiss(int event) {
        if (!shown) return;
        shown = false;
        HANDLER.removeCallbacks(timeout);
        targetParent.removeView(view);
        for (BaseCallback<Snackbar> cb : new ArrayList<>(callbacks)) cb.onDismissed(this, event);
    }

    public abstract static class BaseCallback<B> {
        public static final int DISMISS_EVENT_ACTION = 1, DISMISS_EVENT_TIMEOUT = 2, DISMISS_EVENT_MANUAL = 3;
        public void onDismissed(B transientBottomBar, int event) {}
        public void onShown(B transientBottomBar) {}
    }

    public static class Callback extends BaseCallback<Snackbar> {
        @Override public void onShown(Snackbar sb) {}
        @Override public void onDismissed(Snackbar transientBottomBar, int event) {}
    }
}
