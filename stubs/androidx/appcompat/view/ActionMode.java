// Stand-in for androidx.appcompat.view.ActionMode: a contextual mode with its own menu; the Callback is
// told create/prepare on start, item clicks and destroy on finish. While it runs, a bar with its title
// and one tappable word per visible menu item stands where the toolbar is (see showBar).
package androidx.appcompat.view;

import android.content.Context;
import android.graphics.Color;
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
    private android.widget.LinearLayout bar;
    private android.widget.TextView titleView;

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

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) { titleView.setText(title); titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE); }
    }
    public void setTitle(int resId) { setTitle(context.getText(resId)); }
    public CharSequence getTitle() { return title; }
    /**
     * Stored only: the bar never shows the subtitle, whereas the library's action mode bar
     * displays it under the title.
     */
    public void setSubtitle(CharSequence subtitle) { this.subtitle = subtitle; }
    public void setSubtitle(int resId) { subtitle = context.getText(resId); }
    public CharSequence getSubtitle() { return subtitle; }
    /**
     * Stored only; the bar never shows the custom view, unlike the library, where it takes the
     * place of the title.
     */
    public void setCustomView(View view) { customView = view; }
    public View getCustomView() { return customView; }
    public void setTag(Object tag) { this.tag = tag; }
    public Object getTag() { return tag; }
    /**
     * The hint is dropped and getTitleOptionalHint always gives false, while the library keeps the
     * value set here and returns it.
     */
    public void setTitleOptionalHint(boolean titleOptional) {}
    public boolean getTitleOptionalHint() { return false; }
    public boolean isTitleOptional() { return false; }
    public Menu getMenu() { return menu; }
    public MenuInflater getMenuInflater() { return new MenuInflater(context); }
    public void invalidate() { if (!finished) { callback.onPrepareActionMode(this, menu); fillBar(); } }
    public boolean isFinished() { return finished; }
    public void finish() {
        if (finished) return;
        finished = true;
        if (bar != null && bar.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) bar.getParent()).removeView(bar);
        bar = null;
        titleView = null;
        callback.onDestroyActionMode(this);
    }

    /**
     * Shows the mode's bar in host (a FrameLayout), top pixels down and height pixels tall (the
     * toolbar's place; height <= 0 means 56dp): the title, then one word per visible menu item, a tap on
     * which tells the callback's onActionItemClicked, and a close word that finishes the mode.
     */
    public void showBar(android.widget.FrameLayout host, int top, int height) {
        if (finished || host == null) return;
        float dp = context.getResources().getDisplayMetrics().density;
        bar = new android.widget.LinearLayout(context);
        bar.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF37474F);
        bar.setClickable(true);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : (int) (56 * dp));
        lp.topMargin = Math.max(0, top);
        host.addView(bar, lp);
        fillBar();
    }

    private void fillBar() {
        if (bar == null) return;
        bar.removeAllViews();
        float dp = context.getResources().getDisplayMetrics().density;
        android.widget.TextView close = word(context.getText(android.R.string.cancel), (int) (4 * dp));
        close.setOnClickListener(v -> finish());
        bar.addView(close);
        titleView = new android.widget.TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setSingleLine(true);
        titleView.setText(title);
        titleView.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        bar.addView(titleView, new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            android.widget.TextView w = word(item.getTitle(), (int) (4 * dp));
            w.setEnabled(item.isEnabled());
            w.setOnClickListener(v -> { if (!finished) callback.onActionItemClicked(this, item); });
            bar.addView(w);
        }
    }

    /** One tappable word of the bar; the words share the bar's width. */
    private android.widget.TextView word(CharSequence text, int pad) {
        android.widget.TextView w = new android.widget.TextView(context);
        w.setText(text);
        w.setTextColor(Color.WHITE);
        w.setTextSize(13);
        w.setGravity(android.view.Gravity.CENTER);
        w.setMaxLines(2);
        w.setPadding(pad, pad, pad, pad);
        w.setClickable(true);
        w.setBackgroundColor(0xFF546E7A);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        lp.setMargins(pad, pad * 2, pad, pad * 2);
        w.setLayoutParams(lp);
        return w;
    }

    /** What a tap on one of the mode's menu items does. */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);
        boolean onPrepareActionMode(ActionMode mode, Menu menu);
        boolean onActionItemClicked(ActionMode mode, MenuItem item);
        void onDestroyActionMode(ActionMode mode);
    }
}
