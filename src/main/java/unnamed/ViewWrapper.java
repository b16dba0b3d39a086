/*
 * A final BaseViewWrapper that adds nothing beyond passing its View up.
 */
package unnamed;

import android.view.View;

public final class ViewWrapper extends BaseViewWrapper {
    public ViewWrapper(View view) {
        super(view);
    }
}
