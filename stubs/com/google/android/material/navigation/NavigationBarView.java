// Stand-in for com.google.android.material.navigation.NavigationBarView: a row of menu items (the menu
// from app:menu or inflateMenu) with one selected item and the selection listeners.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * This stub is concrete and is a LinearLayout of TextView items, whereas the library class is
 * abstract and extends FrameLayout.
 */
public class NavigationBarView extends LinearLayout {
    public static final int LABEL_VISIBILITY_AUTO = -1;
    public static final int LABEL_VISIBILITY_UNLABELED = 2;

    private final Menu menu;
    private int selectedItemId;
    private int labelVisibilityMode = LABEL_VISIBILITY_AUTO;
    private OnItemSelectedListener selectedListener;
    /**
     * Nothing in this stub sets this field, unlike the library, which has
     * setOnItemReselectedListener, so tapping the current item goes through the selected listener
     * again.
     */
    private OnItemReselectedListener reselectedListener;

    public NavigationBarView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = resAttr(attrs, "menu");
        if (menuRes != 0) inflateMenu(menuRes);
    }

    static int resAttr(AttributeSet attrs, String name) {
        if (attrs == null) return 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeResourceValue(i, 0);
        }
        return 0;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        if (selectedItemId == 0 && menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
            menu.getItem(0).setChecked(true);
        }
        buildItemViews();
    }

    public Menu getMenu() { return menu; }

    private void buildItemViews() {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView v = new TextView(getContext());
            v.setId(item.getItemId());
            v.setGravity(Gravity.CENTER);
            v.setOnClickListener(view -> select(item));
            addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        syncItemViews();
    }

    /** Brings the item views in line with the menu (titles, icons, visibility, selection). */
    private void syncItemViews() {
        if (getChildCount() != menu.size()) { buildItemViews(); return; }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView v = (TextView) getChildAt(i);
            if (v.getText() == null || !String.valueOf(v.getText()).equals(String.valueOf(item.getTitle()))) {
                v.setText(labelVisibilityMode == LABEL_VISIBILITY_UNLABELED ? null : item.getTitle());
            }
            if (v.getCompoundDrawables()[1] != item.getIcon()) v.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            v.setVisibility(item.isVisible() ? VISIBLE : GONE);
            v.setEnabled(item.isEnabled());
            v.setSelected(item.getItemId() == selectedItemId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncItemViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean select(MenuItem item) {
        if (item.getItemId() == selectedItemId && reselectedListener != null) {
            reselectedListener.onNavigationItemReselected(item);
            return true;
        }
        if (selectedListener != null && !selectedListener.onNavigationItemSelected(item)) return false;
        selectedItemId = item.getItemId();
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setChecked(menu.getItem(i) == item);
        syncItemViews();
        return true;
    }

    public int getSelectedItemId() { return selectedItemId; }
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) select(item);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { selectedListener = listener; }
    public void setLabelVisibilityMode(int mode) { labelVisibilityMode = mode; for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setText(null); syncItemViews(); }

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public interface OnItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }
}
