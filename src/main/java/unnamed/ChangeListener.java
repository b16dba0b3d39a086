/*
 * Menu callback contract: a check on a submenu and a change notice carrying a closing flag.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ChangeListener {
    boolean canDispatch(MenuBuilder subMenu);

    void onChanged(MenuBuilder menu, boolean allMenusAreClosing);
}
