// Stand-in for androidx.activity.OnBackPressedDispatcher: the last added enabled callback handles a
// back press; with none, the fallback (the activity's own back handling) runs. A callback added with
// an owner is active only while the owner is at least STARTED and is removed when it is destroyed.
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.List;

public class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final List<OnBackPressedCallback> callbacks = new ArrayList<>();
    private final List<LifecycleOwner> owners = new ArrayList<>();

    public OnBackPressedDispatcher() { this(null); }
    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) { fallback = fallbackOnBackPressed; }

    public void addCallback(OnBackPressedCallback callback) { add(callback, null); }

    public void addCallback(LifecycleOwner owner, OnBackPressedCallback callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
        // Here an owned callback keeps its place from when it was added, and STARTED is checked
        // only at press time. AndroidX adds it on each ON_START and removes it on ON_STOP, so
        // after a restart it moves to the top.
        add(callback, owner);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) callback.remove();
        });
    }

    private void add(OnBackPressedCallback callback, LifecycleOwner owner) {
        callbacks.add(callback);
        owners.add(owner);
        callback.removers.add(() -> {
            int i = callbacks.indexOf(callback);
            if (i >= 0) { callbacks.remove(i); owners.remove(i); }
        });
    }

    private boolean active(int i) {
        LifecycleOwner o = owners.get(i);
        return callbacks.get(i).isEnabled() && (o == null || o.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (active(i)) { callbacks.get(i).handleOnBackPressed(); return; }
        }
        if (fallback != null) fallback.run();
    }
}
