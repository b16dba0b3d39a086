/*
 * Packs one of six deferred actions into a single Runnable. The kind field picks the branch in
 * run, and the two object slots plus one int carry that branch's arguments. The typed constructors
 * fix the kind for typeface, error, custom-tab and gated-run tasks. The general constructor lets a
 * caller pick any kind and is the only route to kinds 1 and 3. Kind 3 may re-post itself to its
 * RecyclerView until its swipe can be reported.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public final class RunnableTask2 implements Runnable {
    public final int kind;
    public final Object objArg1;
    public final int intArg;
    public final Object objArg2;

    /**
     * The argument order differs from the field order: objArg2 comes first, then objArg1.
     */
    public RunnableTask2(Object objArg2, Object objArg1, int intArg, int kind) {
        this.objArg1 = objArg1; this.objArg2 = objArg2; this.intArg = intArg; this.kind = kind;
    }

    public RunnableTask2(TextView textView, Typeface typeface, int style) {
        this.kind = 0;
        this.objArg1 = textView;
        this.objArg2 = typeface;
        this.intArg = style;
    }

    /**
     * Kind 5 is served by the default branch of run, which also takes any kind outside 0 to 4.
     */
    public RunnableTask2(BooleanGate gate, int flag, Runnable runnable) {
        this.kind = 5;
        this.objArg1 = gate;
        this.intArg = flag;
        this.objArg2 = runnable;
    }

    public RunnableTask2(int errorCode, String errorMessage, ads_mobile_sdk.lf1 listener) {
        this.kind = 4;
        this.intArg = errorCode;
        this.objArg1 = errorMessage;
        this.objArg2 = listener;
    }

    public RunnableTask2(int notificationId, CustomTabsCallbackWrapper callback, Bundle extras) {
        this.kind = 2;
        this.objArg2 = callback;
        this.intArg = notificationId;
        this.objArg1 = extras;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TypefaceApplier.applyTypeface((TextView) objArg1, (Typeface) objArg2, intArg);
                break;
            case 1:
                ((BottomSheetBehavior) objArg2).R(intArg, (View) objArg1, false);
                break;
            case 2:
                CustomTabsCallbackWrapper callback = (CustomTabsCallbackWrapper) objArg2;
                callback.callback.onNavigationEvent(intArg, (Bundle) objArg1);
                break;
            case 3:
                ViewHolderItem item = (ViewHolderItem) objArg1;
                androidx.recyclerview.widget.g viewHolder = item.viewHolder;
                SwipeCallbackHolder swipeHolder = (SwipeCallbackHolder) objArg2;
                RecyclerView recyclerView = swipeHolder.recyclerView;
                // Does nothing, not even re-post, unless the RecyclerView is present with its s
                // flag set, the item is not inactive and its holder still has an adapter position
                // (-1 means none).
                if (recyclerView != null && recyclerView.s && !item.inactive
                        && viewHolder.getAbsoluteAdapterPosition() != -1) {
                    androidx.recyclerview.widget.d itemAnimator = swipeHolder.recyclerView.getItemAnimator();
                    boolean pending = itemAnimator != null && itemAnimator.g();
                    if (!pending) {
                        ArrayList items = swipeHolder.items;
                        int size = items.size();
                        // An empty items list counts as all dismissed, so onSwiped fires right
                        // away.
                        boolean allDismissed = true;
                        for (int i = 0; i < size; i++) {
                            if (!((ViewHolderItem) items.get(i)).dismissed) {
                                allDismissed = false;
                                break;
                            }
                        }
                        // Only this path finishes without re-posting; a pending animation or any
                        // undismissed item sends the task back through post.
                        if (allDismissed) {
                            swipeHolder.listener.onSwiped(viewHolder, intArg);
                            return;
                        }
                    }
                    // Still animating; re-post
                    swipeHolder.recyclerView.post(this);
                }
                break;
            case 4:
                // Wraps the code and message under the keys errorCode and errorMessage before
                // handing them to the listener.
                Bundle errorBundle = new Bundle();
                errorBundle.putInt("errorCode", intArg);
                errorBundle.putString("errorMessage", (String) objArg1);
                ((ads_mobile_sdk.lf1) objArg2).onError(errorBundle);
                break;
            default:
                BooleanGate gate = (BooleanGate) objArg1;
                if (gate.check(intArg)) {
                    Runnable runnable = (Runnable) objArg2;
                    // The gate alone decides whether to run; after a passing check, a null
                    // runnable is simply skipped.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                break;
        }
    }
}
