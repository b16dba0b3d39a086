/*
 * Adapts an appcompat ActionMode onto an ActionBarContextView. Title, subtitle, custom view and
 * title-optional calls go straight to that bar view. Menu item clicks go to the wrapped
 * ActionMode.Callback. Invalidation and teardown go through the callback wrapper. The finished
 * flag makes teardown one-shot, and menu mode changes re-run preparation before the bar view is
 * refreshed.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {
    public ActionBarContextView actionBarView;
    public Context context;
    public boolean finished;
    public ActionModeCallbackWrapper callback;
    /**
     * Holds the custom view weakly so the mode does not keep it alive; it is null when no custom
     * view is set.
     */
    public WeakReference customViewRef;
    public MenuBuilder menu;

    @Override
    public final void finish() {
        // Makes finish idempotent: once the flag is set, later calls return without calling
        // onDestroyActionMode a second time.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            // get() returns null once the view has been collected, so callers must handle null
            // even after setCustomView was given a view.
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call, using the bar view's context rather than the
        // context field.
        return new SupportMenuInflater(this.actionBarView.getContext());
    }

    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Item clicks skip the wrapper and go directly to the wrapped callback, passing this mode
        // as the source.
        return ((ActionMode.Callback) this.callback.wrapped).onActionItemClicked(this, menuItem);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Re-runs the prepare step against the current menu so the callback can update items.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarView.s;
    }

    @Override
    public final void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        // A null view clears the reference, so getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitle(int i) {
        // The resource id is resolved through the context field and then handled like a plain
        // string.
        setSubtitle(this.context.getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.actionBarView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int i) {
        setTitle(this.context.getString(i));
    }

    @Override
    public final void setTitleOptional(boolean z) {
        this.b = z;
        this.actionBarView.setTitleOptional(z);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.actionBarView.setTitle(charSequence);
    }

    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The menu is prepared again before the bar view is refreshed, so the refresh sees the
        // updated items.
        invalidate();
        this.actionBarView.i();
    }
}
