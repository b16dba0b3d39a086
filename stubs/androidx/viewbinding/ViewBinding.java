// Stand-in for androidx.viewbinding.ViewBinding: the root of a generated binding.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
