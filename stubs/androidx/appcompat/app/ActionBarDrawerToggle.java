// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button shows the
// drawer indicator and opens/closes the drawer; it hears the drawer's slides.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private DrawerArrowDrawable slider;
    private Drawable homeAsUpIndicator;
    private boolean drawerIndicatorEnabled = true;
    private boolean drawerSlideAnimationEnabled = true;
    private View.OnClickListener toolbarNavigationClickListener;
    private final int openDescRes, closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this(activity, drawerLayout, null, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDrawerContentDescRes;
        this.closeDescRes = closeDrawerContentDescRes;
        slider = new DrawerArrowDrawable(toolbar != null ? toolbar.getContext() : activity);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                if (drawerIndicatorEnabled) toggle();
                else if (toolbarNavigationClickListener != null) toolbarNavigationClickListener.onClick(v);
            });
        }
    }

    private void toggle() {
        if (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) return;
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else drawerLayout.openDrawer(GravityCompat.START);
    }

    public void syncState() {
        slider.setProgress(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1f : 0f);
        if (drawerIndicatorEnabled) setIndicator(slider, drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDescRes : openDescRes);
    }

    private void setIndicator(Drawable d, int descRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(d);
            if (descRes != 0) toolbar.setNavigationContentDescription(descRes);
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setHomeAsUpIndicator(d);
            if (descRes != 0) activity.getActionBar().setHomeActionContentDescription(descRes);
        }
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) { syncState(); }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home && drawerIndicatorEnabled) { toggle(); return true; }
        return false;
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable == drawerIndicatorEnabled) return;
        drawerIndicatorEnabled = enable;
        if (enable) setIndicator(slider, drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDescRes : openDescRes);
        else setIndicator(homeAsUpIndicator, 0);
    }
    public boolean isDrawerIndicatorEnabled() { return drawerIndicatorEnabled; }
    public void setHomeAsUpIndicator(Drawable indicator) { homeAsUpIndicator = indicator; if (!drawerIndicatorEnabled) setIndicator(indicator, 0); }
    public void setHomeAsUpIndicator(int resId) { setHomeAsUpIndicator(resId == 0 ? null : activity.getDrawable(resId)); }
    public DrawerArrowDrawable getDrawerArrowDrawable() { return slider; }
    public void setDrawerArrowDrawable(DrawerArrowDrawable drawable) { slider = drawable; syncState(); }
    public void setDrawerSlideAnimationEnabled(boolean enabled) { drawerSlideAnimationEnabled = enabled; if (!enabled) slider.setProgress(0); }
    public boolean isDrawerSlideAnimationEnabled() { return drawerSlideAnimationEnabled; }
    public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) { toolbarNavigationClickListener = onToolbarNavigationClickListener; }
    public View.OnClickListener getToolbarNavigationClickListener() { return toolbarNavigationClickListener; }

    @Override public void onDrawerSlide(View drawerView, float slideOffset) { if (drawerSlideAnimationEnabled) slider.setProgress(Math.min(1f, Math.max(0, slideOffset))); }
    @Override public void onDrawerOpened(View drawerView) { slider.setProgress(1f); if (drawerIndicatorEnabled) setIndicator(slider, closeDescRes); }
    @Override public void onDrawerClosed(View drawerView) { slider.setProgress(0f); if (drawerIndicatorEnabled) setIndicator(slider, openDescRes); }
    @Override public void onDrawerStateChanged(int newState) {}
}
