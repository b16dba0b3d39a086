// Stand-in for androidx.appcompat.app.ActionBar: hands each call on to the platform action bar (the
// window's, or the one made from the toolbar given to setSupportActionBar).
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Only a few of AndroidX's ActionBar methods exist here, and the nested Platform class passes each
 * one to a platform action bar.
 */
public abstract class ActionBar {

    public abstract void setTitle(CharSequence title);
    public abstract void setTitle(int resId);
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
    public abstract void setDisplayShowHomeEnabled(boolean showHome);
    public abstract void setHomeButtonEnabled(boolean enabled);
    public abstract void setHomeAsUpIndicator(Drawable indicator);
    public abstract void setBackgroundDrawable(Drawable d);
    public abstract void show();
    public abstract void hide();

    /** An ActionBar handing on to a platform android.app.ActionBar. */
    static final class Platform extends ActionBar {
        final android.app.ActionBar bar;
        Platform(android.app.ActionBar bar) { this.bar = bar; }

        @Override public void setTitle(CharSequence title) { bar.setTitle(title); }
        @Override public void setTitle(int resId) { bar.setTitle(resId); }
        @Override public void setDisplayHomeAsUpEnabled(boolean v) { bar.setDisplayHomeAsUpEnabled(v); }
        @Override public void setDisplayShowHomeEnabled(boolean v) { bar.setDisplayShowHomeEnabled(v); }
        @Override public void setHomeButtonEnabled(boolean enabled) { bar.setHomeButtonEnabled(enabled); }
        @Override public void setHomeAsUpIndicator(Drawable indicator) { bar.setHomeAsUpIndicator(indicator); }
        @Override public void setBackgroundDrawable(Drawable d) { bar.setBackgroundDrawable(d); }
        @Override public void show() { bar.show(); }
        @Override public void hide() { bar.hide(); }
    }
}
