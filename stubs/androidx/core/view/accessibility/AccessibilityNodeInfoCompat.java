// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat: wraps the platform
// AccessibilityNodeInfo.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    private AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) { this.info = info; }

    public static AccessibilityNodeInfoCompat wrap(AccessibilityNodeInfo info) { return new AccessibilityNodeInfoCompat(info); }
    public AccessibilityNodeInfo unwrap() { return info; }

    public void setClassName(CharSequence className) { info.setClassName(className); }
    public void setSelected(boolean selected) { info.setSelected(selected); }
    public void addAction(AccessibilityActionCompat action) { info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.getAction()); }

    public static class AccessibilityActionCompat {
        public static final AccessibilityActionCompat ACTION_LONG_CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);

        private final Object action;

        public AccessibilityActionCompat(int actionId, CharSequence label) { this(new AccessibilityNodeInfo.AccessibilityAction(actionId, label)); }
        AccessibilityActionCompat(Object action) { this.action = action; }

        public int getId() { return ((AccessibilityNodeInfo.AccessibilityAction) action).getId(); }
        Object getAction() { return action; }
    }
}
