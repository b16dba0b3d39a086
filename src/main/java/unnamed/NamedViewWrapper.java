/*
 * ViewWrapper subclass that passes a View and a name straight to its superclass.
 */
package unnamed;

import android.view.View;

public final class NamedViewWrapper extends ViewWrapper {
    public NamedViewWrapper(View view, String name) {
        super(view, name);
    }
}
