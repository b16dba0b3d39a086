// Stand-in for com.google.android.material.navigation.NavigationView: a vertical list of header views
// (app:headerLayout / inflateHeaderView) and menu item rows (app:menu / inflateMenu) whose clicks go
// to the item-selected listener; keeps the checked item.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a LinearLayout of TextView rows, while the library class is a FrameLayout subclass
 * that lists the menu in a RecyclerView.
 */
public class NavigationView extends LinearLayout {
    private final Menu menu;
    private final List<View> headers = new ArrayList<>();
    private final LinearLayout itemsView;
    private final LinearLayout headersView;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        headersView = new LinearLayout(context);
        headersView.setOrientation(VERTICAL);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(VERTICAL);
        addView(headersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(itemsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int header = NavigationBarView.resAttr(attrs, "headerLayout");
        if (header != 0) inflateHeaderView(header);
        int menuRes = NavigationBarView.resAttr(attrs, "menu");
        if (menuRes != 0) inflateMenu(menuRes);
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        buildItemViews();
    }

    /** The rows: each item, followed by the items of its submenu. */
    private java.util.List<MenuItem> rows() {
        java.util.List<MenuItem> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            out.add(item);
            if (item.hasSubMenu()) for (int j = 0; j < item.getSubMenu().size(); j++) out.add(item.getSubMenu().getItem(j));
        }
        return out;
    }

    private void buildItemViews() {
        itemsView.removeAllViews();
        for (final MenuItem item : rows()) {
            TextView v = new TextView(getContext());
            v.setId(item.getItemId());
            v.setOnClickListener(view -> {
                boolean handled = listener == null || listener.onNavigationItemSelected(item);
                if (handled && item.isCheckable()) setCheckedItem(item);
            });
            itemsView.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        syncItemViews();
    }

    private void syncItemViews() {
        java.util.List<MenuItem> rows = rows();
        boolean same = itemsView.getChildCount() == rows.size();
        for (int i = 0; same && i < rows.size(); i++) same = itemsView.getChildAt(i).getId() == rows.get(i).getItemId();
        if (!same) { buildItemViews(); return; }
        for (int i = 0; i < rows.size(); i++) {
            MenuItem item = rows.get(i);
            TextView v = (TextView) itemsView.getChildAt(i);
            v.setText(item.getTitle());
            if (v.getCompoundDrawablesRelative()[0] != item.getIcon()) v.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            v.setVisibility(item.isVisible() ? VISIBLE : GONE);
            v.setEnabled(item.isEnabled());
            v.setSelected(item.isChecked());
        }
    }

    /** The row views show the menu as it is now (titles, visibility). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncItemViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public View inflateHeaderView(int res) {
        View v = LayoutInflater.from(getContext()).inflate(res, headersView, false);
        addHeaderView(v);
        return v;
    }
    public void addHeaderView(View view) { headers.add(view); headersView.addView(view); }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) { this.listener = listener; }
    public void setCheckedItem(int id) { MenuItem item = menu.findItem(id); if (item != null) setCheckedItem(item); }
    public void setCheckedItem(MenuItem item) {
        for (MenuItem m : rows()) if (m.isCheckable()) m.setChecked(m == item);
        item.setChecked(true);
        syncItemViews();
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
