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
    public CharSequence getClassName() { return info.getClassName(); }
    public void setCheckable(boolean checkable) { info.setCheckable(checkable); }
    public void setChecked(boolean checked) { info.setChecked(checked); }
    public void setSelected(boolean selected) { info.setSelected(selected); }
    public void setClickable(boolean clickable) { info.setClickable(clickable); }
    public void setEnabled(boolean enabled) { info.setEnabled(enabled); }
    public void setHeading(boolean heading) { info.setHeading(heading); }
    public void setContentDescription(CharSequence d) { info.setContentDescription(d); }
    public void setText(CharSequence text) { info.setText(text); }
    public void setStateDescription(CharSequence d) { info.setStateDescription(d); }
    public void setRoleDescription(CharSequence d) { info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", d); }
    public void setTooltipText(CharSequence t) { info.setTooltipText(t); }
    public void setHintText(CharSequence t) { info.setHintText(t); }
    public void addAction(int action) { info.addAction(action); }
    public void addAction(AccessibilityActionCompat action) { info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.getAction()); }
    public boolean removeAction(AccessibilityActionCompat action) { return info.removeAction((AccessibilityNodeInfo.AccessibilityAction) action.getAction()); }
    public void setCollectionItemInfo(Object item) {
        if (item instanceof CollectionItemInfoCompat) info.setCollectionItemInfo(((CollectionItemInfoCompat) item).info);
    }

    public static class CollectionItemInfoCompat {
        final AccessibilityNodeInfo.CollectionItemInfo info;
        private CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo info) { this.info = info; }
        public static CollectionItemInfoCompat obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
            return new CollectionItemInfoCompat(new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
        }
    }

    public static class AccessibilityActionCompat {
        public static final AccessibilityActionCompat ACTION_CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        public static final AccessibilityActionCompat ACTION_LONG_CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        public static final AccessibilityActionCompat ACTION_SELECT = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
        public static final AccessibilityActionCompat ACTION_EXPAND = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_EXPAND);
        public static final AccessibilityActionCompat ACTION_COLLAPSE = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_COLLAPSE);
        public static final AccessibilityActionCompat ACTION_DISMISS = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS);

        private final Object action;

        public AccessibilityActionCompat(int actionId, CharSequence label) { this(new AccessibilityNodeInfo.AccessibilityAction(actionId, label)); }
        AccessibilityActionCompat(Object action) { this.action = action; }

        public int getId() { return ((AccessibilityNodeInfo.AccessibilityAction) action).getId(); }
        public CharSequence getLabel() { return ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel(); }
        Object getAction() { return action; }
    }
}
