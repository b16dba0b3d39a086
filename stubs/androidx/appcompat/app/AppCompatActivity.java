// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity with the support action bar
// (the platform action bar, or a Toolbar made the action bar), support action modes and the delegate.
package androidx.appcompat.app;

import android.view.View;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;
    private android.app.ActionBar wrapped;
    private ActionMode actionMode;
    private Toolbar supportToolbar;
    private AppCompatDelegate delegate;
    private int localNightMode = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;

    public AppCompatActivity() { super(); }
    public AppCompatActivity(int contentLayoutId) { super(contentLayoutId); }

    private int appliedNightBits;

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        super.attachBaseContext(newBase);
        int mode = localNightMode != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED ? localNightMode : AppCompatDelegate.getDefaultNightMode();
        appliedNightBits = AppCompatDelegate.nightBits(mode);
        if (appliedNightBits != 0) {
            android.content.res.Configuration override = new android.content.res.Configuration();
            override.uiMode = (newBase.getResources().getConfiguration().uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK) | appliedNightBits;
            applyOverrideConfiguration(override);
        }
    }

    boolean nightStateChanged() {
        int mode = localNightMode != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED ? localNightMode : AppCompatDelegate.getDefaultNightMode();
        return AppCompatDelegate.nightBits(mode) != appliedNightBits;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        AppCompatDelegate.addActive(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCompatDelegate.removeActive(this);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportToolbar = toolbar;
        supportActionBar = null;
        wrapped = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) return null;
        if (supportActionBar == null || wrapped != bar) {
            wrapped = bar;
            supportActionBar = new ActionBar.Platform(bar);
        }
        return supportActionBar;
    }

    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        if (actionMode != null) actionMode.finish();
        View anchor = getWindow().getDecorView();
        ActionMode mode = new ActionMode(this, anchor, new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode m, android.view.Menu menu) { return callback.onCreateActionMode(m, menu); }
            @Override public boolean onPrepareActionMode(ActionMode m, android.view.Menu menu) { return callback.onPrepareActionMode(m, menu); }
            @Override public boolean onActionItemClicked(ActionMode m, android.view.MenuItem item) { return callback.onActionItemClicked(m, item); }
            @Override public void onDestroyActionMode(ActionMode m) {
                callback.onDestroyActionMode(m);
                if (actionMode == m) actionMode = null;
                onSupportActionModeFinished(m);
            }
        });
        if (!mode.start()) return null;
        actionMode = mode;
        showActionModeBar(mode);
        onSupportActionModeStarted(mode);
        return mode;
    }

    /** Lays the mode's bar over the toolbar's place in the content frame (the top when there is none). */
    private void showActionModeBar(ActionMode mode) {
        View content = findViewById(android.R.id.content);
        if (!(content instanceof android.widget.FrameLayout)) return;
        int top = 0, height = 0;
        if (supportToolbar != null && supportToolbar.isShown()) {
            int[] at = new int[2], from = new int[2];
            supportToolbar.getLocationInWindow(at);
            content.getLocationInWindow(from);
            top = at[1] - from[1];
            height = supportToolbar.getHeight();
        }
        mode.showBar((android.widget.FrameLayout) content, top, height);
    }

    public void onSupportActionModeStarted(ActionMode mode) {}
    public void onSupportActionModeFinished(ActionMode mode) {}

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate() {
                // Only stores the mode, which is read again when the base context is next
                // attached; the library's setLocalNightMode applies the change to the running
                // activity itself, recreating it when needed.
                @Override public void setLocalNightMode(int mode) { localNightMode = mode; }
                @Override public int getLocalNightMode() { return localNightMode; }
                @Override public ActionBar getSupportActionBar() { return AppCompatActivity.this.getSupportActionBar(); }
                // Always false and applies nothing here, whereas the library's applyDayNight
                // applies the current night mode and reports whether it did.
                @Override public boolean applyDayNight() { return false; }
            };
        }
        return delegate;
    }

    public boolean supportRequestWindowFeature(int featureId) { return requestWindowFeature(featureId); }

    public boolean onSupportNavigateUp() {
        if (getParentActivityIntent() != null) return navigateUpTo(getParentActivityIntent());
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        if (item.getItemId() == android.R.id.home && getActionBar() != null
                && (getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            return onSupportNavigateUp();
        }
        return false;
    }
}
