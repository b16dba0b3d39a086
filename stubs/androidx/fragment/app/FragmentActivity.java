// Stand-in for androidx.fragment.app.FragmentActivity: a ComponentActivity whose FragmentManager follows
// the activity's lifecycle (fragments created in onCreate, views made and started in onStart, resumed
// after onResume, and back down), gets its options-menu calls, and pops its back stack on back press.
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class FragmentActivity extends ComponentActivity {
    final FragmentManager mFragments = new FragmentManager(null);
    private final OnBackPressedCallback mBackStackCallback = new OnBackPressedCallback(false) {
        @Override public void handleOnBackPressed() { mFragments.popBackStackImmediate(); }
    };

    public FragmentActivity() {
        mFragments.attachHost(this);
        getOnBackPressedDispatcher().addCallback(mBackStackCallback);
        mFragments.addOnBackStackChangedListener(() -> mBackStackCallback.setEnabled(mFragments.getBackStackEntryCount() > 0));
    }

    public FragmentActivity(int contentLayoutId) {
        this();
        mContentLayoutId = contentLayoutId;
    }

    private int mContentLayoutId;

    public FragmentManager getSupportFragmentManager() { return mFragments; }

    private static final String FRAGMENTS_TAG = "android:support:fragments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle(FRAGMENTS_TAG);
            if (state != null) mFragments.restoreAllState(state);
        }
        if (mContentLayoutId != 0) setContentView(mContentLayoutId);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.noteStateSaved(false);
        mFragments.dispatchState(Fragment.VIEW_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.noteStateSaved(false);
        mFragments.execPendingActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.noteStateSaved(true);
        mFragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.CREATED);
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_TAG, mFragments.saveAllState());
        mFragments.noteStateSaved(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchHiddenOrConfig(newConfig);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == android.view.Window.FEATURE_OPTIONS_PANEL) show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean show = super.onPreparePanel(featureId, view, menu);
        if (featureId == android.view.Window.FEATURE_OPTIONS_PANEL) show |= mFragments.dispatchPrepareOptionsMenu(menu);
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        if (featureId == android.view.Window.FEATURE_OPTIONS_PANEL) return mFragments.dispatchOptionsItemSelected(item);
        if (featureId == android.view.Window.FEATURE_CONTEXT_MENU) return mFragments.dispatchContextItemSelected(item);
        return false;
    }
}
