// Stand-in for androidx.appcompat.widget.PopupMenu: hands on to the platform android.widget.PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    private final android.widget.PopupMenu popup;
    private OnMenuItemClickListener itemClickListener;
    /**
     * No method here sets dismissListener, so it stays null and a dismiss is reported to no one;
     * the library's PopupMenu has setOnDismissListener.
     */
    private OnDismissListener dismissListener;

    public PopupMenu(Context context, View anchor) { this(context, anchor, android.view.Gravity.NO_GRAVITY); }
    public PopupMenu(Context context, View anchor, int gravity) {
        popup = new android.widget.PopupMenu(context, anchor, gravity);
        popup.setOnMenuItemClickListener(item -> itemClickListener != null && itemClickListener.onMenuItemClick(item));
        popup.setOnDismissListener(m -> { if (dismissListener != null) dismissListener.onDismiss(this); });
    }

    public Menu getMenu() { return popup.getMenu(); }
    public MenuInflater getMenuInflater() { return popup.getMenuInflater(); }
    public void show() { popup.show(); }
    public void setForceShowIcon(boolean forceShowIcon) { popup.setForceShowIcon(forceShowIcon); }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { itemClickListener = listener; }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }
}
