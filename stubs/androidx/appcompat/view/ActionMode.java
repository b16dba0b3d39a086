// Stand-in for androidx.appcompat.view.ActionMode: a contextual mode with its own menu; the Callback is
// told create/prepare on start, item clicks and destroy on finish.
package androidx.appcompat.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class ActionMode {
    private final Context context;
    private final Callback callback;
    private final Menu menu;
    private CharSequence title, subtitle;
    private View customView;
    private Object tag;
    private boolean finished;

    public ActionMode(Context context, View anchor, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.menu = new PopupMenu(context, anchor).getMenu();
    }

    /** Starts the mode: create then prepare; returns false if the callback refused. */
    public boolean start() {
        if (!callback.onCreateActionMode(this, menu)) return false;
        callback.onPrepareActionMode(this, menu);
        return true;
    }

    public void setTitle(CharSequence title) { this.title = title; }
    public void setTitle(int resId) { title = context.getText(resId); }
    public CharSequence getTitle() { return title; }
    public void setSubtitle(CharSequence subtitle) { this.subtitle = subtitle; }
    public void setSubtitle(int resId) { subtitle = context.getText(resId); }
    public CharSequence getSubtitle() { return subtitle; }
    public void setCustomView(View view) { customView = view; }
    public View getCustomView() { return customView; }
    public void setTag(Object tag) { this.tag = tag; }
    public Object getTag() { return tag; }
    public void setTitleOptionalHint(boolean titleOptional) {}
    public boolean getTitleOptionalHint() { return false; }
    public boolean isTitleOptional() { return false; }
    public Menu getMenu() { return menu; }
    public MenuInflater getMenuInflater() { return new MenuInflater(context); }
    public void invalidate() { if (!finished) callback.onPrepareActionMode(this, menu); }
    public boolean isFinished() { return finished; }
    public void finish() {
        if (finished) return;
        finished = true;
        callback.onDestroyActionMode(this);
    }
    /** What a tap on one of the mode's menu items does. */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);
        boolean onPrepareActionMode(ActionMode mode, Menu menu);
        boolean onActionItemClicked(ActionMode mode, MenuItem item);
        void onDestroyActionMode(ActionMode mode);
    }
}
