/*
 * Reacts to a view's attach and detach according to kind, which is fixed by the constructor used.
 * Kind 1 waits for an attach, unregisters itself and passes the activity's window token to the
 * backend; kind 0 ignores attach and, on detach, unregisters and launches a DetachBlock in the
 * controller's host scope.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Attach listener with two modes: kind 0 cleans up its controller when the view detaches,
 * kind 1 hands the activity's window token to the backend on first attach.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Holds a WeakReference to the activity for kind 1 and the ViewController for kind 0; target
     * holds the backend or the view respectively.
     */
    public final Object holder;
    public final Object target;
    public final int kind;

    public AttachStateListener(androidx.window.layout.a backend, Activity activity) {
        this.kind = 1;
        // getClass here only forces a NullPointerException on a null backend.
        backend.getClass();
        this.target = backend;
        this.holder = new WeakReference<>(activity);
    }

    public AttachStateListener(View view, ViewController controller) {
        this.kind = 0;
        this.target = view;
        this.holder = controller;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        int mode = this.kind;
        view.getClass();
        switch(mode) {
            case 0: 
                return;
            default: {
                // Unregistering before the lookup means the token is handled on at most one attach
                // per registration.
                view.removeOnAttachStateChangeListener(this);
                Activity activity = (Activity) ((WeakReference) this.holder).get();
                IBinder token = null;
                if(activity != null) {
                    Window window = activity.getWindow();
                    if(window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if(attributes != null) {
                            token = attributes.token;
                        }
                    }
                }
                // If the activity was collected or the window, its attributes or the token is
                // null, the backend is not called.
                if(activity != null && token != null) {
                    ((androidx.window.layout.a)this.target).c(token, activity);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        int mode = this.kind;
        view.getClass();
        switch(mode) {
            case 0: {
                ((View) this.target).removeOnAttachStateChangeListener(this);
                ViewController controller = (ViewController)this.holder;
                Launcher.start(controller.host.scope, null, null, new DetachBlock(controller, null, 0), 3);
                return;
            }
            default: {
            }
        }
    }
}
