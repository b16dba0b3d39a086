/*
 * Runs a search-view transition: start sets up each step callback, counts the completions to
 * expect, then starts the spring animators and one AnimatorSet of plain animators. If nothing is
 * pending, it finishes every step at once. The second constructor reuses the same fields for a
 * database id, two strings, a flag and a number, and toString prints those only for that variant.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.SearchBar;

import java.io.Serializable;
import java.util.ArrayList;

public final class TransitionCoordinator {
    /**
     * 0 means the animation coordinator and 1 the database description; the value picks the
     * toString format.
     */
    public final int variant;
    public final Object animators;
    public final Serializable loaders;
    public final Serializable steps;
    public int pendingCount;
    public boolean running;

    public TransitionCoordinator() {
        this.variant = 0;
        this.animators = new ArrayList();
        this.loaders = new ArrayList();
        this.steps = new ArrayList();
        this.pendingCount = 0;
        this.running = false;
    }

    public void start() {
        ArrayList steps = (ArrayList) this.steps;
        ArrayList loaders = (ArrayList) this.loaders;
        ArrayList animators = (ArrayList) this.animators;
        // A start call while already running does nothing, so steps are never set up twice at
        // once.
        if (!running) {
            running = true;
            int size = steps.size();
            int i = 0;
            int i1 = 0;
            while (i1 < size) {
                Object step = steps.get(i1);
                i1++;
                SearchAnimationCallback callback = (SearchAnimationCallback) step;
                // Kind 0 prepares showing: it activates the content, shows the root view and hides
                // the search bar's center view with zero alpha. Other kinds deactivate the content
                // and set the HIDING state.
                switch (callback.kind) {
                    case 0: {
                        SearchAnimationHelper helper = callback.helper;
                        helper.contentController.setActive(true);
                        // 0 is View.VISIBLE.
                        helper.rootView.setVisibility(0);
                        SearchBar searchBar = helper.searchBar;
                        searchBar.f0.getClass();
                        View centerView = searchBar.getCenterView();
                        if (centerView != null) {
                            centerView.setAlpha(0.0F);
                        }
                        continue;
                    }
                    default: {
                        SearchAnimationHelper helper = callback.helper;
                        helper.contentController.setActive(false);
                        helper.searchView.setTransitionState(SearchTransition.HIDING);
                        continue;
                    }
                }
            }
            // One pending slot per loader, plus one for the whole animator set
            this.pendingCount = loaders.size();
            if (!animators.isEmpty()) {
                this.pendingCount++;
            }
            // With no spring animators and no plain animators, nothing would report completion, so
            // steps finish right here and running is cleared.
            if (this.pendingCount == 0) {
                int size1 = steps.size();
                int i2 = 0;
                while (i2 < size1) {
                    Object step = steps.get(i2);
                    i2++;
                    ((SearchAnimationCallback) step).finish();
                }
                running = false;
                return;
            }
            CompletionListener completionListener = new CompletionListener(this);
            int size1 = loaders.size();
            while (i < size1) {
                Object loader = loaders.get(i);
                i++;
                SpringAnimator animator = (SpringAnimator) loader;
                ArrayList endListeners = animator.endListeners;
                // One listener instance is shared by all spring animators in this run, and the
                // contains check gives an animator listed twice only one listener.
                if (!endListeners.contains(completionListener)) {
                    endListeners.add(completionListener);
                }
                animator.start();
            }
            if (!animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                // All plain animators play together as one set, which counts as a single pending
                // completion.
                AnimatorUtils.playTogether(set, new ArrayList(animators));
                set.addListener(new AnimatorEndListener(this, 2));
                set.start();
            }
        }
    }

    @Override
    public String toString() {
        switch (variant) {
            case 1:
                return StringUtils.appendAndClose(new StringBuilder("DatabaseInfo(databaseId:").append((DbIdentifier) this.animators).append(" host:"), (String) this.steps,
                        ")");
            default:
                return super.toString();
        }
    }

    public TransitionCoordinator(DbIdentifier databaseId, String str, String str2, boolean z, int i) {
        this.variant = 1;
        this.animators = databaseId;
        this.loaders = str;
        this.steps = str2;
        this.running = z;
        this.pendingCount = i;
    }
}
