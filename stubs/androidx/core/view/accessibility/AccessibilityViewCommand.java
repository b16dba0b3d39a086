// Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand.
package androidx.core.view.accessibility;

import android.view.View;

public interface AccessibilityViewCommand {
    boolean perform(View view, CommandArguments arguments);

    /**
     * Empty here; the library's arguments carry the action's Bundle.
     */
    abstract class CommandArguments {}
}
