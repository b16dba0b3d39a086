/*
 * Lets subclasses react when a floating action button finishes hiding or showing; both hooks do
 * nothing by default.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabVisibilityCallback {
    public void onHidden() {
    }

    public void onShown(FloatingActionButton fab) {
    }
}
