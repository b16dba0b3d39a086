/*
 * Accessibility delegate for a list item layout that exposes qualifying children of the layout's f
 * and g containers as custom node actions, and carries out an action by clicking the child whose
 * view id matches the action id. The view id serves as the action id, which is what ties the two
 * static helpers together. f is searched before g, and ids matching no child fall back to the
 * default handling.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.listitem.ListItemLayout;
import com.google.android.material.listitem.ListItemRevealLayout;

public final class ListItemAccessibilityDelegate extends View.AccessibilityDelegate {
    public final ListItemLayout listItemLayout;

    // Exposes every clickable, described, enabled and visible child as an accessibility action.
    public static void addActions(ListItemRevealLayout revealLayout, NodeActions actions) {
        // A null container is skipped, so a layout missing either side simply adds fewer actions.
        if(revealLayout != null) {
            for(int index = 0; index < revealLayout.getChildCount(); ++index) {
                View child = revealLayout.getChildAt(index);
                // Visibility 0 is View.VISIBLE; a child without a content description is left out,
                // because the description is what goes into the action.
                if(child.isClickable() && child.getContentDescription() != null && child.isEnabled() && child.getVisibility() == 0) {
                    NodeAction action = new NodeAction(child.getId(), child.getContentDescription());
                    actions.add(action);
                }
            }
        }
    }

    public static boolean performActionFor(ListItemRevealLayout revealLayout, int actionId) {
        if(revealLayout != null) {
            for(int index = 0; index < revealLayout.getChildCount(); ++index) {
                View child = revealLayout.getChildAt(index);
                // Only the first child with this id is clicked, and its performClick result is
                // returned, so a child that handles no click reports false.
                if(child.getId() == actionId) {
                    return child.performClick();
                }
            }
        }

        return false;
    }

    public ListItemAccessibilityDelegate(ListItemLayout listItemLayout) {
        this.listItemLayout = listItemLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        // The base node data is filled in before the extra actions are added.
        super.onInitializeAccessibilityNodeInfo(view, info);
        NodeActions actions = new NodeActions(info);
        ListItemLayout layout = this.listItemLayout;
        ListItemAccessibilityDelegate.addActions(layout.f, actions);
        ListItemAccessibilityDelegate.addActions(layout.g, actions);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int actionId, Bundle arguments) {
        ListItemLayout layout = this.listItemLayout;
        // g is searched only when f has no match; if neither matches, the base class handles the
        // action, e.g. standard focus or click actions.
        if(!ListItemAccessibilityDelegate.performActionFor(layout.f, actionId) && !ListItemAccessibilityDelegate.performActionFor(layout.g, actionId)) {
            return super.performAccessibilityAction(view, actionId, arguments);
        }

        return true;
    }
}
