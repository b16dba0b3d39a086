// Stand-in for androidx.core.view.ViewCompat: hands on to the platform View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }

    public static void setWindowInsetsAnimationCallback(View view, WindowInsetsAnimationCompat.Callback callback) {
        view.setWindowInsetsAnimationCallback(callback == null ? null : callback.platform);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static final int LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR;
    public static final int LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL;
    public static final int IMPORTANT_FOR_ACCESSIBILITY_AUTO = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO;
    public static final int IMPORTANT_FOR_ACCESSIBILITY_YES = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
    public static final int IMPORTANT_FOR_ACCESSIBILITY_NO = View.IMPORTANT_FOR_ACCESSIBILITY_NO;

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static WindowInsetsCompat getRootWindowInsets(View view) {
        android.view.WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.toWindowInsetsCompat(insets);
    }

    public static void setScreenReaderFocusable(View view, boolean screenReaderFocusable) {
        view.setScreenReaderFocusable(screenReaderFocusable);
    }

    public static void setStateDescription(View view, CharSequence stateDescription) {
        view.setStateDescription(stateDescription);
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        // This replaces any ActionsDelegate, so actions added earlier stop showing until one is
        // added or removed again; in the library, actions live in a view tag and survive a new
        // delegate.
        view.setAccessibilityDelegate(delegate == null ? null : delegate.getBridge());
    }

    public static void setBackgroundTintList(View view, android.content.res.ColorStateList tintList) {
        view.setBackgroundTintList(tintList);
    }

    /** Adds a custom accessibility action; returns its id. */
    public static int addAccessibilityAction(View view, CharSequence label, androidx.core.view.accessibility.AccessibilityViewCommand command) {
        // Takes a fresh generated view id; the library picks from its fixed pool of custom-action
        // ids and returns -1 once all are in use.
        int id = View.generateViewId();
        replaceAccessibilityAction(view, new androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat(id, label), label, command);
        return id;
    }

    public static void removeAccessibilityAction(View view, int actionId) {
        java.util.Map<Integer, Object[]> actions = ACTIONS.get(view);
        if (actions != null) actions.remove(actionId);
        installActions(view);
    }

    public static void replaceAccessibilityAction(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat replacedAction,
            CharSequence label, androidx.core.view.accessibility.AccessibilityViewCommand command) {
        java.util.Map<Integer, Object[]> actions = ACTIONS.get(view);
        if (actions == null) { actions = new java.util.LinkedHashMap<>(); ACTIONS.put(view, actions); }
        // Both null still stores an entry here; the library removes the action instead.
        actions.put(replacedAction.getId(), new Object[]{label, command});
        installActions(view);
    }

    private static final java.util.Map<View, java.util.Map<Integer, Object[]>> ACTIONS = new java.util.WeakHashMap<>();

    private static void installActions(View view) {
        final java.util.Map<Integer, Object[]> actions = ACTIONS.get(view);
        final View.AccessibilityDelegate previous = view.getAccessibilityDelegate();
        if (previous instanceof ActionsDelegate) ((ActionsDelegate) previous).actions = actions;
        else view.setAccessibilityDelegate(new ActionsDelegate(previous, actions));
    }

    private static final class ActionsDelegate extends View.AccessibilityDelegate {
        final View.AccessibilityDelegate inner;
        java.util.Map<Integer, Object[]> actions;
        ActionsDelegate(View.AccessibilityDelegate inner, java.util.Map<Integer, Object[]> actions) { this.inner = inner; this.actions = actions; }
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, android.view.accessibility.AccessibilityNodeInfo info) {
            if (inner != null) inner.onInitializeAccessibilityNodeInfo(host, info); else super.onInitializeAccessibilityNodeInfo(host, info);
            if (actions != null) for (java.util.Map.Entry<Integer, Object[]> e : actions.entrySet()) {
                info.addAction(new android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction(e.getKey(), (CharSequence) e.getValue()[0]));
            }
        }
        @Override
        public boolean performAccessibilityAction(View host, int action, android.os.Bundle args) {
            Object[] a = actions == null ? null : actions.get(action);
            if (a != null && a[1] != null) return ((androidx.core.view.accessibility.AccessibilityViewCommand) a[1]).perform(host, null);
            return inner != null ? inner.performAccessibilityAction(host, action, args) : super.performAccessibilityAction(host, action, args);
        }
    }
}
