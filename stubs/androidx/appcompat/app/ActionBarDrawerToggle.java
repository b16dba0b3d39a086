// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button shows the
// drawer indicator and opens/closes the drawer; it hears the drawer's slides.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
    /**
     * Never assigned here, so turning the drawer indicator off sets a null icon; AndroidX starts
     * from the theme's up indicator and offers setHomeAsUpIndicator.
     */
    private Drawable homeAsUpIndicator;
    private boolean drawerIndicatorEnabled = true;
    private boolean drawerSlideAnimationEnabled = true;
    private View.OnClickListener toolbarNavigationClickListener;
    private final int openDescRes, closeDescRes;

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
        // A drawer locked closed is never toggled here, even while visible, and
        // LOCK_MODE_LOCKED_OPEN is ignored; AndroidX still closes a visible drawer unless it is
        // locked open.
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

    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable == drawerIndicatorEnabled) return;
        drawerIndicatorEnabled = enable;
        if (enable) setIndicator(slider, drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDescRes : openDescRes);
        else setIndicator(homeAsUpIndicator, 0);
    }
    public DrawerArrowDrawable getDrawerArrowDrawable() { return slider; }
    public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) { toolbarNavigationClickListener = onToolbarNavigationClickListener; }

    @Override public void onDrawerSlide(View drawerView, float slideOffset) { if (drawerSlideAnimationEnabled) slider.setProgress(Math.min(1f, Math.max(0, slideOffset))); }
    @Override public void onDrawerOpened(View drawerView) { slider.setProgress(1f); if (drawerIndicatorEnabled) setIndicator(slider, closeDescRes); }
    @Override public void onDrawerClosed(View drawerView) { slider.setProgress(0f); if (drawerIndicatorEnabled) setIndicator(slider, openDescRes); }
    @Override public void onDrawerStateChanged(int newState) {}
}
