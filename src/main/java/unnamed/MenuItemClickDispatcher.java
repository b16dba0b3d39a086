/*
 * A menu click listener that acts in one of two ways, chosen by mode. It either invokes a
 * reflected method on the receiver with the clicked item, or wraps the item through the handle and
 * forwards it to another listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickDispatcher implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    // 0: reflective call on the receiver; 1: forwards a wrapped item to a listener
    public final int mode;
    public Object handle;
    public Object receiver;

    /**
     * Mode 0 leaves handle and receiver unset, so a Method and its target must be assigned to them
     * before a click arrives.
     */
    public MenuItemClickDispatcher() {
        this.mode = 0;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0:
                Object obj = this.receiver;
                Method method = (Method) this.handle;
                try {
                    // A handler that returns a boolean decides for itself whether the click is
                    // consumed, and any other return type counts as consumed. Any exception is
                    // reported and yields false.
                    if (method.getReturnType() == Boolean.TYPE) {
                        return ((Boolean) method.invoke(obj, menuItem)).booleanValue();
                    }
                    method.invoke(obj, menuItem);
                    return true;
                } catch (Exception e) {
                    ErrorReporter.report(e);
                    return false;
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.receiver).onMenuItemClick(((androidx.appcompat.view.menu.a) this.handle).n(menuItem));
        }
    }

    public MenuItemClickDispatcher(androidx.appcompat.view.menu.a aVar, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.mode = 1;
        this.handle = aVar;
        this.receiver = onMenuItemClickListener;
    }
}
