/*
 * Accessibility delegate for a RecyclerView that passes events, node info and actions to the
 * view's layout manager. Each path first checks recyclerView.R() and the presence of a layout
 * manager, and does nothing extra when R() returns true or no layout manager is set. The
 * constructor also sets up a separate item delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerView recyclerView;
    public final RecyclerViewItemDelegate itemDelegate;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // a subclass may supply its own item delegate
        AccessibilityDelegateCompat itemDelegate = getItemDelegate();
        if (itemDelegate != null && (itemDelegate instanceof RecyclerViewItemDelegate)) {
            this.itemDelegate = (RecyclerViewItemDelegate) itemDelegate;
        } else {
            this.itemDelegate = new RecyclerViewItemDelegate(this);
        }
    }

    public AccessibilityDelegateCompat getItemDelegate() {
        return this.itemDelegate;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // R() is checked on the owned RecyclerView, but the layout manager used belongs to the
        // view passed in, which must itself be a RecyclerView.
        if ((view instanceof RecyclerView) && !this.recyclerView.R()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().f0(accessibilityEvent);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        RecyclerView recyclerView = this.recyclerView;
        if (!recyclerView.R() && recyclerView.getLayoutManager() != null) {
            androidx.recyclerview.widget.e layoutManager = recyclerView.getLayoutManager();
            RecyclerView ownerView = layoutManager.b;
            // The layout manager receives fields of its own owning view, read through its b field,
            // along with the node info to fill in.
            layoutManager.g0(ownerView.c, ownerView.h0, accessibilityNodeInfoCompat);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Actions the base delegate handles come first, and the layout manager only sees actions
        // it leaves unhandled.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView.R() || recyclerView.getLayoutManager() == null) {
            return false;
        }
        return recyclerView.getLayoutManager().u0(i, bundle);
    }
}
