// Stand-in for androidx.fragment.app.Fragment: a piece of a screen moved through its real lifecycle
// calls by its FragmentManager (attach, create, create view placed in its container, start, resume and
// back down), with its own Lifecycle, a view Lifecycle, a child FragmentManager, ViewModels and
// activity results through the host activity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import java.util.UUID;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory, ActivityResultCaller,
        android.content.ComponentCallbacks, View.OnCreateContextMenuListener {
    static final int INITIALIZING = 0, ATTACHED = 1, CREATED = 2, VIEW_CREATED = 3, STARTED = 4, RESUMED = 5;

    int mState = INITIALIZING;
    /**
     * A new random id per instance and again in initState; the library saves and restores it with
     * the fragment's state, so the result keys built from it survive re-creation there but not
     * here.
     */
    String mWho = UUID.randomUUID().toString();
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    int mFragmentId;
    int mContainerId;
    String mTag;
    boolean mAdded, mRemoving, mHidden, mDetached;
    int mBackStackNesting;
    Bundle mArguments;
    Bundle mSavedFragmentState;
    ViewGroup mContainer;
    View mView;
    LayoutInflater mLayoutInflater;
    boolean mHasMenu, mMenuVisible = true, mRetainInstance;
    private final int mContentLayoutId;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    ViewLifecycleOwner mViewLifecycleOwner;
    private final MutableLiveData<LifecycleOwner> mViewLifecycleOwnerLiveData = new MutableLiveData<>();
    private ViewModelStore mViewModelStore;
    private int mNextLocalRequest;

    static final class ViewLifecycleOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        @Override public Lifecycle getLifecycle() { return registry; }
    }

    /**
     * Only this constructor exists, so mContentLayoutId stays 0 and onCreateView returns null
     * unless overridden; the library also offers a constructor taking a layout id that its
     * onCreateView inflates.
     */
    public Fragment() { mContentLayoutId = 0; }

    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String msg, Exception cause) { super(msg, cause); }
    }

    // ---- identity & host ----
    @Override public Lifecycle getLifecycle() { return mLifecycleRegistry; }

    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewLifecycleOwner == null) throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner for " + this + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
        return mViewLifecycleOwner;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Made on first use even while detached and cleared in performDestroy; the library throws
        // when there is no FragmentManager and keeps the store in its manager.
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    public final String getTag() { return mTag; }
    /**
     * No check here; the library throws IllegalStateException once the fragment is added and its
     * state has been saved.
     */
    public void setArguments(Bundle args) { mArguments = args; }
    public final Bundle getArguments() { return mArguments; }

    public final FragmentActivity getActivity() { return mHost; }
    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }
    public Context getContext() { return mHost; }
    public final Context requireContext() {
        Context c = getContext();
        if (c == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return c;
    }
    public final Resources getResources() { return requireContext().getResources(); }
    public final CharSequence getText(int resId) { return getResources().getText(resId); }
    public final String getString(int resId) { return getResources().getString(resId); }
    public final String getString(int resId, Object... formatArgs) { return getResources().getString(resId, formatArgs); }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }
    public final FragmentManager getChildFragmentManager() {
        // Created on demand even before attach; the library throws IllegalStateException when the
        // fragment has not been attached.
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            if (mHost != null) mChildFragmentManager.attachHost(mHost);
            mChildFragmentManager.setInitialState(mState);
        }
        return mChildFragmentManager;
    }
    public final Fragment getParentFragment() { return mParentFragment; }

    public final boolean isAdded() { return mHost != null && mAdded; }
    public final boolean isRemoving() { return mRemoving; }
    public final boolean isResumed() { return mState >= RESUMED; }
    public final boolean isVisible() { return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE; }
    public final boolean isHidden() { return mHidden || (mParentFragment != null && mParentFragment.isHidden()); }
    public final boolean isStateSaved() { return mFragmentManager != null && mFragmentManager.isStateSaved(); }

    @Deprecated public void setRetainInstance(boolean retain) { mRetainInstance = retain; }
    @Deprecated public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) { mHasMenu = hasMenu; if (isAdded() && !isHidden()) mHost.invalidateOptionsMenu(); }
    }
    /**
     * Only stored; the library also invalidates the host's options menu when the fragment has a
     * menu and is added and not hidden.
     */
    public void setMenuVisibility(boolean menuVisible) { mMenuVisible = menuVisible; }

    /**
     * Both transition setters drop their argument; the library stores the transitions and runs
     * them when the fragment enters or leaves.
     */
    public void setEnterTransition(Object transition) { }
    public void setExitTransition(Object transition) { }

    // ---- views ----
    public View getView() { return mView; }
    public final LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) mLayoutInflater = performGetLayoutInflater(null);
        return mLayoutInflater;
    }
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (mHost == null) throw new IllegalStateException("onGetLayoutInflater() cannot be executed until the Fragment is attached to the FragmentManager.");
        // A plain clone of the activity's inflater; the library also installs the child
        // FragmentManager's factory, so fragment tags in layouts inflate as child fragments.
        return mHost.getLayoutInflater().cloneInContext(mHost);
    }
    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        mLayoutInflater = onGetLayoutInflater(savedInstanceState);
        return mLayoutInflater;
    }

    // ---- lifecycle callbacks ----
    public void onAttach(Context context) {
        if (mHost != null) onAttach((Activity) mHost);
    }
    @Deprecated public void onAttach(Activity activity) {}
    public void onAttachFragment(Fragment childFragment) {}
    public void onCreate(Bundle savedInstanceState) {}
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mContentLayoutId != 0 ? inflater.inflate(mContentLayoutId, container, false) : null;
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    @Deprecated public void onActivityCreated(Bundle savedInstanceState) {}
    public void onViewStateRestored(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroyView() {}
    public void onDestroy() {}
    public void onDetach() {}
    public void onHiddenChanged(boolean hidden) {}
    @Override public void onConfigurationChanged(Configuration newConfig) {}
    @Override public void onLowMemory() {}

    /** Hook run after onCreateView, before onViewCreated (DialogFragment puts the view into its dialog here). */
    void onViewCreatedInternal(Bundle savedInstanceState) {}

    // ---- menus ----
    @Deprecated public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}
    @Deprecated public void onPrepareOptionsMenu(Menu menu) {}
    @Deprecated public boolean onOptionsItemSelected(MenuItem item) { return false; }
    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { requireActivity().onCreateContextMenu(menu, v, menuInfo); }
    public boolean onContextItemSelected(MenuItem item) { return false; }

    // ---- activities & results ----
    public void startActivity(Intent intent) { startActivity(intent, null); }
    public void startActivity(Intent intent, Bundle options) { requireActivity().startActivity(intent, options); }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) { startActivityForResult(intent, requestCode, null); }
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        requireActivity().getActivityResultRegistry()
                .register("fragment_" + mWho + "_rq#" + requestCode, new ActivityResultContracts.StartActivityForResult(),
                        (ActivityResult r) -> onActivityResult(requestCode, r.getResultCode(), r.getData()))
                .launch(intent);
    }
    @Deprecated public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Deprecated
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().getActivityResultRegistry()
                .register("fragment_" + mWho + "_perm#" + requestCode, new ActivityResultContracts.RequestMultiplePermissions(),
                        (java.util.Map<String, Boolean> r) -> {
                            int[] grants = new int[permissions.length];
                            for (int i = 0; i < permissions.length; i++) {
                                Boolean g = r.get(permissions[i]);
                                grants[i] = g != null && g ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED;
                            }
                            onRequestPermissionsResult(requestCode, permissions, grants);
                        })
                .launch(permissions);
    }
    @Deprecated public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public boolean shouldShowRequestPermissionRationale(String permission) { return mHost != null && mHost.shouldShowRequestPermissionRationale(permission); }

    @Override
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, null, callback);
    }

    @Override
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultRegistry registry, ActivityResultCallback<O> callback) {
        // Allowed at any time here, and the key is registered, without a lifecycle owner, only at
        // the first launch; the library requires the call before the fragment is created and
        // registers against the fragment's lifecycle, so its results wait until the fragment is
        // started.
        final String key = "fragment_" + mWho + "_rq#" + (mNextLocalRequest++);
        return new ActivityResultLauncher<I>() {
            private ActivityResultLauncher<I> delegate;
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                if (delegate == null) {
                    ActivityResultRegistry r = registry != null ? registry : requireActivity().getActivityResultRegistry();
                    delegate = r.register(key, contract, callback);
                }
                delegate.launch(input, options);
            }
        };
    }

    // ---- state moves, called by FragmentManager ----
    void performAttach() {
        mChildFragmentManager = mChildFragmentManager == null ? new FragmentManager(this) : mChildFragmentManager;
        mChildFragmentManager.attachHost(mHost);
        onAttach((Context) mHost);
    }
    void performCreate(Bundle saved) {
        mState = CREATED;
        onCreate(saved);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        getChildFragmentManager().dispatchState(CREATED);
    }
    void performCreateView(ViewGroup container, Bundle saved) {
        mContainer = container;
        mViewLifecycleOwner = new ViewLifecycleOwner();
        LayoutInflater inflater = performGetLayoutInflater(saved);
        mView = onCreateView(inflater, container, saved);
        if (mView == null) {
            mViewLifecycleOwner = null;
        } else {
            mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            mViewLifecycleOwnerLiveData.setValue(mViewLifecycleOwner);
            // The view gets none of the view tree owners for lifecycle, ViewModel store and saved
            // state that the library sets on it, so owner lookups from inside the view do not
            // reach this fragment.
            if (container != null) container.addView(mView);
            if (mHidden) mView.setVisibility(View.GONE);
        }
        onViewCreatedInternal(saved);
        if (mView != null) onViewCreated(mView, saved);
        mState = VIEW_CREATED;
        onActivityCreated(saved);
        onViewStateRestored(saved);
        mSavedFragmentState = null;
        getChildFragmentManager().dispatchState(VIEW_CREATED);
    }
    void performStart() {
        mState = STARTED;
        onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        getChildFragmentManager().dispatchState(STARTED);
    }
    void performResume() {
        mState = RESUMED;
        onResume();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        getChildFragmentManager().dispatchState(RESUMED);
    }
    void performPause() {
        getChildFragmentManager().dispatchState(STARTED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mState = STARTED;
        onPause();
    }
    void performStop() {
        getChildFragmentManager().dispatchState(VIEW_CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mState = VIEW_CREATED;
        onStop();
    }
    void performDestroyView() {
        getChildFragmentManager().dispatchState(CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = CREATED;
        onDestroyView();
        if (mContainer != null && mView != null) mContainer.removeView(mView);
        mView = null;
        mContainer = null;
        mViewLifecycleOwner = null;
        mViewLifecycleOwnerLiveData.setValue(null);
    }
    void performDestroy() {
        getChildFragmentManager().dispatchState(INITIALIZING);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = ATTACHED;
        onDestroy();
        // Cleared on every destroy unless retained; the library clears a fragment's ViewModels
        // only when it goes for good, not when its activity is re-created for a configuration
        // change.
        if (mViewModelStore != null && !mRetainInstance) mViewModelStore.clear();
    }
    void performDetach() {
        mState = INITIALIZING;
        onDetach();
        mLayoutInflater = null;
    }

    /** A fragment removed for good starts afresh if it is added again. */
    void initState() {
        mLifecycleRegistry = new LifecycleRegistry(this);
        mWho = UUID.randomUUID().toString();
        mAdded = false;
        mRemoving = false;
        mChildFragmentManager = null;
        mFragmentManager = null;
        mHost = null;
        mParentFragment = null;
        mBackStackNesting = 0;
        mViewModelStore = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{").append(Integer.toHexString(System.identityHashCode(this))).append("}");
        sb.append(" (").append(mWho);
        if (mFragmentId != 0) sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        if (mTag != null) sb.append(" tag=").append(mTag);
        return sb.append(")").toString();
    }

    @Override public final boolean equals(Object o) { return super.equals(o); }
    @Override public final int hashCode() { return super.hashCode(); }
}
