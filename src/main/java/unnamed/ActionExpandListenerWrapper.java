/*
 * Adapts a menu item expand listener so that the delegate receives whatever the wrapper's n method
 * returns for the item, not the item as passed, and the delegate's boolean is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener {

    public final androidx.appcompat.view.menu.a menuWrapper;
    public final MenuItem.OnActionExpandListener delegate;

    public ActionExpandListenerWrapper(androidx.appcompat.view.menu.a wrapper, MenuItem.OnActionExpandListener delegate) {
        this.menuWrapper = wrapper;
        this.delegate = delegate;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapse and expand map the item the same way before they hand it to the delegate.
        item = this.menuWrapper.n(item);
        return this.delegate.onMenuItemActionCollapse(item);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        item = this.menuWrapper.n(item);
        return this.delegate.onMenuItemActionExpand(item);
    }
}
