/*
 * Handles clicks in one of two ways: it pages a month calendar one month forward or back, or it
 * forwards a toolbar navigation click to the window callback as a menu item selection. The
 * constructor used fixes kind and the payload type. The calendar constructor keeps the adapter it
 * is given, while the toolbar constructor builds its menu item once, up front.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class MultiClickListener implements View.OnClickListener {

    // 0: next month
    // 1: previous month
    // other: toolbar navigation item

    public final int kind;
    public final Object owner;
    public final Object payload;

    public MultiClickListener(MonthCalendar calendar, com.google.android.material.datepicker.f adapterProxy, int kind) {
        this.kind = kind;
        this.owner = calendar;
        this.payload = adapterProxy;
    }

    public MultiClickListener(ToolbarWrapper toolbar) {
        kind = 2;

        owner = toolbar;

        // The menu item is built from the toolbar's context and title once, at construction, so a
        // later reassignment of toolbar.title does not reach this item.
        Context context = toolbar.toolbarView.getContext();
        CharSequence title = toolbar.title;
        v4 navItem = new v4();
        navItem.numericModifiers = 4096;
        navItem.alphabeticModifiers = 4096;
        navItem.iconTintList = null;
        navItem.iconTintMode = null;
        navItem.hasIconTint = false;
        navItem.hasIconTintMode = false;
        navItem.flags = 16;
        navItem.context = context;
        navItem.title = title;
        payload = navItem;
    }

    @Override
    public void onClick(View v) {
        switch (kind){
            case 0:
                var calendar = (MonthCalendar) owner;
                var adapterProxy = (com.google.android.material.datepicker.f) payload;
                // Targets the position one past the value b1() returns. o is set to 2 before the
                // month changes, and the previous-month branch sets it to 1 instead.
                int nextPos = ((LinearLayoutManager) calendar.recyclerView.getLayoutManager()).b1() + 1;
                adapterProxy.o = 2;
                calendar.setCurrentMonth(adapterProxy.a(nextPos));
                break;
            case 1:
                var calendar2 = (MonthCalendar) owner;
                var adapterProxy2 = (com.google.android.material.datepicker.f) payload;
                int prevPos = ((LinearLayoutManager) calendar2.recyclerView.getLayoutManager()).c1() - 1;
                adapterProxy2.o = 1;
                calendar2.setCurrentMonth(adapterProxy2.a(prevPos));
                break;
            default:
                var toolbar = (ToolbarWrapper) owner;
                Window.Callback callback = toolbar.windowCallback;
                // Nothing is dispatched while the callback is null or menuPrepared is false; the
                // item is sent with feature id 0.
                if (callback != null && toolbar.menuPrepared) {
                    callback.onMenuItemSelected(0, (v4) payload);
                }
                break;
        }
    }
}
