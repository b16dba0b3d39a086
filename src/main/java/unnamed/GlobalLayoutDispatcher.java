/*
 * Routes a global-layout callback to one of six view adjustments chosen by an integer kind. Kinds
 * 0 to 4 handle an ActivityChooserView, an AppCompatSpinner, a dropdown, a menu popup and a
 * NavigationView, and any other kind handles a DropdownPopup. Most branches check after layout
 * whether the popup's anchor is still shown, calling show() again when it is and dismissing the
 * popup when it is not. Only the spinner branch unregisters itself; the others stay registered and
 * run on every layout pass until the caller removes them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    /**
     * The target comes before the kind here, the reverse of ClickDispatcher's parameter order.
     */
    public GlobalLayoutDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ActivityChooserView activityChooserView = (ActivityChooserView) target;
                // Acts only while b() is true; a hidden chooser gets its list popup dismissed, and
                // a visible one gets show() called again.
                if (activityChooserView.b()) {
                    if (!activityChooserView.isShown()) {
                        activityChooserView.getListPopupWindow().dismiss();
                    } else {
                        activityChooserView.getListPopupWindow().show();
                        ChooserHolder holder = activityChooserView.g;
                        if (holder != null) {
                            androidx.appcompat.widget.c chooser = holder.chooser;
                            // The chooser and its listener may each be null, and the listener is
                            // notified only when both exist.
                            ChangeListener changeListener = chooser != null ? chooser.e : null;
                            if (changeListener != null) {
                                changeListener.canDispatch(chooser.c);
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) target;
                // Text direction and alignment are pushed to the popup only when
                // getInternalPopup().a() returns false.
                if (!appCompatSpinner.getInternalPopup().a()) {
                    appCompatSpinner.f.m(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                // Removing this listener after the first pass makes the spinner branch run once
                // per registration.
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                break;
            case 2:
                androidx.appcompat.widget.d dropDown = (androidx.appcompat.widget.d) target;
                View view = dropDown.G;
                // getGlobalVisibleRect also fills dropDown.E with the visible area, so it is
                // written before s() and show() run; a detached or fully hidden anchor dismisses
                // the popup instead.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(dropDown.E)) {
                    dropDown.s();
                    dropDown.show();
                } else {
                    dropDown.dismiss();
                }
                break;
            case 3:
                MenuPopup menuPopup = (MenuPopup) target;
                ArrayList entries = menuPopup.entries;
                // All three checks must pass: the popup is showing, it has at least one entry, and
                // the first entry's window flag y is false. That one flag gates every entry.
                if (menuPopup.isShowing() && entries.size() > 0 && !((MenuItemEntry) entries.get(0)).window.y) {
                    View anchor = menuPopup.anchorView;
                    if (anchor != null && anchor.isShown()) {
                        int size = entries.size();
                        // Every entry's window is shown again, not just the first.
                        for (int index = 0; index < size; index++) {
                            ((MenuItemEntry) entries.get(index)).window.show();
                        }
                        break;
                    } else {
                        // A missing or hidden anchor dismisses the whole menu popup rather than
                        // leaving its windows floating.
                        menuPopup.dismiss();
                    }
                }
                break;
            case 4:
                NavigationView navigationView = (NavigationView) target;
                // The array in l is reused; getLocationOnScreen writes the screen x into index 0
                // and the y into index 1.
                int[] location = navigationView.l;
                navigationView.getLocationOnScreen(location);
                // Counts as at the top only when the screen y is exactly 0.
                boolean atTop = location[1] == 0;
                InsetsState insetsState = navigationView.i;
                // Padding is recomputed only when atTop flips, so a layout pass that leaves the
                // top state unchanged does not call setPadding.
                if (insetsState.atTop != atTop) {
                    insetsState.atTop = atTop;
                    int topPadding = 0;
                    // The top inset is applied only when the header is empty and the view is at
                    // the top. For example, an empty header with topInset 63 gives padding 63, and
                    // a header with one child gives 0.
                    if (insetsState.header.getChildCount() <= 0 && insetsState.atTop) {
                        topPadding = insetsState.topInset;
                    }
                    View paddedView = insetsState.paddedView;
                    paddedView.setPadding(0, topPadding, 0, paddedView.getPaddingBottom());
                }
                navigationView.setDrawTopInsetForeground(atTop && navigationView.o);
                boolean rtl = navigationView.getLayoutDirection() == 1;
                int left = location[0];
                // The left edge is touched when x is 0 or when width plus x is 0; for example, a
                // 300-wide view at x -300 qualifies. The flag consulted is r in right-to-left
                // layout and q otherwise.
                navigationView.setDrawLeftInsetForeground((left == 0 || navigationView.getWidth() + left == 0) && (rtl ? navigationView.r : navigationView.q));
                // When no Activity can be found, the bottom and right flags keep their previous
                // values.
                Activity activity = ContextUtils.findActivity(navigationView.getContext());
                if (activity != null) {
                    Rect bounds = WindowBounds.getBounds(activity);
                    // At the bottom when the view's bottom edge meets the window bounds. For
                    // example, bounds height 2000, view height 1800 and y 200 qualify.
                    boolean atBottom = bounds.height() - navigationView.getHeight() == location[1];
                    Window window = activity.getWindow();
                    // From API 35 on, the color is taken as 0, so its alpha is 0 and the bottom
                    // inset foreground is never drawn.
                    int navigationBarColor = Build.VERSION.SDK_INT < 35 ? window.getNavigationBarColor() : 0;
                    navigationView.setDrawBottomInsetForeground(atBottom && Color.alpha(navigationBarColor) != 0 && navigationView.p);
                    // Matches when x equals the bounds width or when x plus the view width equals
                    // it; for example, width 1080, view width 300 and x 780 qualify.
                    boolean atRight = bounds.width() == location[0] || bounds.width() - navigationView.getWidth() == location[0];
                    // The q and r flags swap roles relative to the left-edge check, so each flag
                    // follows the start or end side in either direction.
                    boolean rightEnabled = rtl ? navigationView.q : navigationView.r;
                    navigationView.setDrawRightInsetForeground(atRight && rightEnabled);
                    break;
                }
                break;
            default:
                // Same logic as case 3, but for a single popup window instead of a list of
                // entries.
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                androidx.appcompat.widget.h popupWindow = dropdownPopup.popupWindow;
                if (dropdownPopup.isShowing() && !popupWindow.y) {
                    View dropdownAnchor = dropdownPopup.anchorView;
                    if (dropdownAnchor != null && dropdownAnchor.isShown()) {
                        popupWindow.show();
                        break;
                    } else {
                        dropdownPopup.dismiss();
                    }
                }
                break;
        }
    }
}
