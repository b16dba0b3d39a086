// Stand-in for androidx.fragment.app.FragmentTransaction: a list of add/replace/remove/hide/show/
// attach/detach operations run together on commit (BackStackRecord carries them out).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransaction {
    String mName;
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3, OP_HIDE = 4, OP_SHOW = 5, OP_DETACH = 6, OP_ATTACH = 7;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final List<Fragment> removed = new ArrayList<>();
        int containerId;
        Op(int cmd, Fragment fragment) { this.cmd = cmd; this.fragment = fragment; }
    }

    final List<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;
    boolean mAllowAddToBackStack = true;

    public FragmentTransaction add(Fragment fragment, String tag) { doAddOp(0, fragment, tag, OP_ADD); return this; }
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) { doAddOp(containerViewId, fragment, tag, OP_ADD); return this; }
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        doAddOp(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }
    public FragmentTransaction remove(Fragment fragment) { mOps.add(new Op(OP_REMOVE, fragment)); return this; }
    public FragmentTransaction hide(Fragment fragment) { mOps.add(new Op(OP_HIDE, fragment)); return this; }
    public FragmentTransaction show(Fragment fragment) { mOps.add(new Op(OP_SHOW, fragment)); return this; }
    public FragmentTransaction detach(Fragment fragment) { mOps.add(new Op(OP_DETACH, fragment)); return this; }
    public FragmentTransaction attach(Fragment fragment) { mOps.add(new Op(OP_ATTACH, fragment)); return this; }

    /**
     * The fragment's class is not checked here; the real doAddOp throws IllegalStateException for
     * a fragment class that is anonymous, not public, or a non-static member class.
     */
    void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag))
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId)
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was " + fragment.mFragmentId + " now " + containerViewId);
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        Op op = new Op(cmd, fragment);
        op.containerId = containerViewId;
        mOps.add(op);
    }

    /**
     * The arguments are ignored and no animation is recorded; the real transaction applies these
     * animations to the operations added after this call.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }
    public FragmentTransaction addToBackStack(String name) {
        if (!mAllowAddToBackStack) throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        mAddToBackStack = true;
        mName = name;
        return this;
    }
    public FragmentTransaction disallowAddToBackStack() {
        if (mAddToBackStack) throw new IllegalStateException("This transaction is already being added to the back stack");
        mAllowAddToBackStack = false;
        return this;
    }
    public boolean isEmpty() { return mOps.isEmpty(); }

    public abstract int commit();
    public abstract int commitAllowingStateLoss();
    public abstract void commitNow();
    public abstract void commitNowAllowingStateLoss();
}
