// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose layout_gravity start/end
// children are drawers, hidden until opened; open/close tell the drawer listeners.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int STATE_IDLE = 0;

    private final List<DrawerListener> listeners = new ArrayList<>();
    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    private static int absGravity(View child) {
        if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) return 0;
        int g = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (g == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        return Gravity.getAbsoluteGravity(g, child.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        int g = absGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (isDrawerView(c) && absGravity(c) == abs) return c;
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) child.setVisibility(INVISIBLE);
    }

    public void openDrawer(int gravity) { openDrawer(gravity, true); }
    /**
     * With no drawer at that gravity this returns quietly; the library throws
     * IllegalArgumentException.
     */
    public void openDrawer(int gravity, boolean animate) { View d = findDrawer(gravity); if (d != null) openDrawer(d, animate); }
    public void openDrawer(View drawer, boolean animate) {
        // The animate flag is ignored: the drawer shows at once and listeners get one slide of 1
        // and then opened, not the library's gradual slide.
        if (drawer.getVisibility() == VISIBLE) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (DrawerListener l : new ArrayList<>(listeners)) { l.onDrawerSlide(drawer, 1f); l.onDrawerOpened(drawer); l.onDrawerStateChanged(STATE_IDLE); }
    }

    public void closeDrawer(int gravity) { closeDrawer(gravity, true); }
    public void closeDrawer(int gravity, boolean animate) { View d = findDrawer(gravity); if (d != null) closeDrawer(d, animate); }
    public void closeDrawer(View drawer) { closeDrawer(drawer, true); }
    public void closeDrawer(View drawer, boolean animate) {
        if (drawer.getVisibility() != VISIBLE) return;
        drawer.setVisibility(INVISIBLE);
        for (DrawerListener l : new ArrayList<>(listeners)) { l.onDrawerSlide(drawer, 0f); l.onDrawerClosed(drawer); l.onDrawerStateChanged(STATE_IDLE); }
    }
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) { View c = getChildAt(i); if (isDrawerView(c)) closeDrawer(c); }
    }

    public boolean isDrawerOpen(int gravity) { View d = findDrawer(gravity); return d != null && isDrawerOpen(d); }
    public boolean isDrawerOpen(View drawer) { return drawer.getVisibility() == VISIBLE; }
    public boolean isDrawerVisible(int gravity) { return isDrawerOpen(gravity); }

    /**
     * One mode shared by every edge and only handed back by the getter; the library keeps one per
     * edge and uses it to block user swipes.
     */
    public void setDrawerLockMode(int lockMode) { this.lockMode = lockMode; }
    public int getDrawerLockMode(int edgeGravity) { return lockMode; }

    public void addDrawerListener(DrawerListener listener) { if (listener != null) listeners.add(listener); }
    /**
     * A no-op here; the library draws this colour behind the status bar.
     */
    public void setStatusBarBackgroundColor(int color) {}

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);
        void onDrawerOpened(View drawerView);
        void onDrawerClosed(View drawerView);
        void onDrawerStateChanged(int newState);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override public void onDrawerSlide(View drawerView, float slideOffset) {}
        @Override public void onDrawerOpened(View drawerView) {}
        @Override public void onDrawerClosed(View drawerView) {}
        @Override public void onDrawerStateChanged(int newState) {}
    }
}
