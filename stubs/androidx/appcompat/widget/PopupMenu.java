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
    private OnDismissListener dismissListener;

    public PopupMenu(Context context, View anchor) { this(context, anchor, android.view.Gravity.NO_GRAVITY); }
    public PopupMenu(Context context, View anchor, int gravity) {
        popup = new android.widget.PopupMenu(context, anchor, gravity);
        popup.setOnMenuItemClickListener(item -> itemClickListener != null && itemClickListener.onMenuItemClick(item));
        popup.setOnDismissListener(m -> { if (dismissListener != null) dismissListener.onDismiss(this); });
    }
    public PopupMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) { this(context, anchor, gravity); }

    public Menu getMenu() { return popup.getMenu(); }
    public MenuInflater getMenuInflater() { return popup.getMenuInflater(); }
    public void inflate(int menuRes) { popup.inflate(menuRes); }
    public void show() { popup.show(); }
    public void dismiss() { popup.dismiss(); }
    public void setGravity(int gravity) { popup.setGravity(gravity); }
    public int getGravity() { return popup.getGravity(); }
    public void setForceShowIcon(boolean forceShowIcon) { popup.setForceShowIcon(forceShowIcon); }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { itemClickListener = listener; }
    public void setOnDismissListener(OnDismissListener listener) { dismissListener = listener; }
    /** The platform popup shown (for callers that inspect it). */
    public android.widget.PopupMenu getPlatformPopup() { return popup; }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }
}
