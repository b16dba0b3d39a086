/*
 * Accessibility delegate whose mode picks a tweak applied after the base delegate's default
 * handling. Mode 4 makes a NestedScrollView report itself as a ScrollView, with its scroll
 * position, scrollability and page-sized scroll actions. Modes 0 to 3 adjust node info only, and
 * any other mode hides the node from the user.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public final class ScrollViewAccessibilityDelegate extends BaseAccessibilityDelegate {

    /**
     * Modes 0 to 4 have dedicated branches; any other value takes the default branches.
     */
    public final int mode;

    public ScrollViewAccessibilityDelegate(int i) {
        super();
        this.mode = i;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.mode) {
            case 4:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                // Scrollable only when content extends beyond the viewport, that is, a positive
                // scroll range.
                accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
                accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper nodeInfo) {
        switch (this.mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                int[] drawerAttrs = DrawerLayout.G;
                WeakHashMap viewCache = ViewSupport.viewCache;
                // Values 4 and 2 are the platform's no-hide-descendants and no importance
                // settings; for such views the parent link is cleared.
                if (view.getImportantForAccessibility() == 4 || view.getImportantForAccessibility() == 2) {
                    nodeInfo.info.setParent(null);
                }
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.info.setCollectionInfo(null);
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.setScrollable(false);
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.info.setCollectionInfo(null);
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                nodeInfo.setClassName(ScrollView.class.getName());
                // A disabled or non-scrolling view gets the ScrollView class name but no scroll
                // actions. Backward and up are offered only when scrolled below the top, forward
                // and down only while short of the scroll range.
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = nestedScrollView.getScrollRange();
                    if (scrollRange > 0) {
                        nodeInfo.setScrollable(true);
                        if (nestedScrollView.getScrollY() > 0) {
                            nodeInfo.addAction(AccessibilityActionWrapper.ACTION_SCROLL_BACKWARD);
                            nodeInfo.addAction(AccessibilityActionWrapper.ACTION_SCROLL_UP);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            nodeInfo.addAction(AccessibilityActionWrapper.ACTION_SCROLL_FORWARD);
                            nodeInfo.addAction(AccessibilityActionWrapper.ACTION_SCROLL_DOWN);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.info.setVisibleToUser(false);
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        switch (this.mode) {
            case 4:
                // The base delegate gets the first chance; only actions it does not handle reach
                // the paging logic.
                if (!super.performAccessibilityAction(view, i, bundle)) {
                    NestedScrollView nestedScrollView = (NestedScrollView) view;
                    if (nestedScrollView.isEnabled()) {
                        int height = nestedScrollView.getHeight();
                        Rect rect = new Rect();
                        // When the view is untransformed and partly on screen, the visible
                        // rectangle's height replaces the full height, so a page matches what the
                        // user sees.
                        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
                            height = rect.height();
                        }
                        // one page of content, without the vertical padding
                        int pageHeight = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                        // 4096 and 8192 are the platform's scroll-forward and scroll-backward
                        // action ids. Example: scrollY 100, pageHeight 500 and scroll range 400
                        // clamp the target to 400, so the call gets a vertical offset of 300.
                        if (i == 4096 || i == android.R.id.accessibilityActionScrollDown) {
                            int target = Math.min(nestedScrollView.getScrollY() + pageHeight, nestedScrollView.getScrollRange());
                            if (target != nestedScrollView.getScrollY()) {
                                nestedScrollView.v(0 - nestedScrollView.getScrollX(), target - nestedScrollView.getScrollY(), true);
                                return true;
                            }
                        } else if (i == 8192 || i == android.R.id.accessibilityActionScrollUp) {
                            // Clamped at 0; at the top the target equals scrollY and no scroll
                            // happens.
                            int target = Math.max(nestedScrollView.getScrollY() - pageHeight, 0);
                            if (target != nestedScrollView.getScrollY()) {
                                nestedScrollView.v(0 - nestedScrollView.getScrollX(), target - nestedScrollView.getScrollY(), true);
                                return true;
                            }
                        }
                    }
                    // Also reached when the view is disabled, the action is not a scroll, or the
                    // target equals the current position.
                    return false;
                }
                return true;
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }
}
