// Stand-in for androidx.activity.OnBackPressedCallback: an enabled flag and handleOnBackPressed.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

public abstract class OnBackPressedCallback {
    private boolean enabled;
    final List<Runnable> removers = new ArrayList<>();

    public OnBackPressedCallback(boolean enabled) { this.enabled = enabled; }

    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    public final boolean isEnabled() { return enabled; }

    public final void remove() { for (Runnable r : new ArrayList<>(removers)) r.run(); }

    public abstract void handleOnBackPressed();
}
