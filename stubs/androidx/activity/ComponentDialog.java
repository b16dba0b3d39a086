// Stand-in for androidx.activity.ComponentDialog: a platform Dialog with a Lifecycle and a back-press
// dispatcher.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements OnBackPressedDispatcherOwner {
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> ComponentDialog.super.onBackPressed());

    public ComponentDialog(Context context, int themeResId) { super(context, themeResId); }

    @Override public Lifecycle getLifecycle() { return lifecycle; }
    @Override public final OnBackPressedDispatcher getOnBackPressedDispatcher() { return dispatcher; }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub keeps a destroyed registry until the next onCreate, whereas AndroidX drops it
        // in onStop and makes a fresh one on the next use.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new LifecycleRegistry(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }
    @Override protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }
    @Override protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onStop();
    }
    @Override @Deprecated public void onBackPressed() { dispatcher.onBackPressed(); }
}
