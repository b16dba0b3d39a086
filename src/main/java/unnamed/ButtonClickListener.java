/*
 * Lets a menu item stand in for a button: choosing the item runs the button's click handling, and
 * the click is always reported as consumed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.Button;

import com.google.android.material.button.MaterialButtonGroup;

public final class ButtonClickListener implements MenuItem.OnMenuItemClickListener {
    public final Button button;

    public ButtonClickListener(Button button) {
        this.button = button;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object groupState = MaterialButtonGroup.t;
        this.button.performClick();
        return true;
    }
}
