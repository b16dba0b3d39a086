/*
 * Helpers that build a setup-missing error message and inflate a layout using a LinearLayout's
 * context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class ViewUtils {

    public static final String notSetMessage(String methodName) {
        return HashUtil.concat("`", methodName, "` is not set. Have you called `setup()`?");
    }

    public static View inflate(LinearLayout parent, int layoutId) {
        LayoutInflater factory = LayoutInflater.from(parent.getContext());
        // With attachToRoot false the parent supplies the layout params, but the view is not added
        // to it, so the caller must add it.
        boolean attachToRoot = false;
        View view = factory.inflate(layoutId, parent, attachToRoot);
        view.getClass();
        return view;
    }

}
