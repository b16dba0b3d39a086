// Stand-in for androidx.appcompat.app.ActionBar: hands each call on to the platform action bar (the
// window's, or the one made from the toolbar given to setSupportActionBar).
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ActionBar {
    public static final int DISPLAY_USE_LOGO = 0x1, DISPLAY_SHOW_HOME = 0x2, DISPLAY_HOME_AS_UP = 0x4, DISPLAY_SHOW_TITLE = 0x8, DISPLAY_SHOW_CUSTOM = 0x10;

    public abstract void setTitle(CharSequence title);
    public abstract void setTitle(int resId);
    public abstract CharSequence getTitle();
    public abstract void setSubtitle(CharSequence subtitle);
    public abstract void setSubtitle(int resId);
    public abstract CharSequence getSubtitle();
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
    public abstract void setDisplayShowHomeEnabled(boolean showHome);
    public abstract void setDisplayShowTitleEnabled(boolean showTitle);
    public abstract void setDisplayShowCustomEnabled(boolean showCustom);
    public abstract void setDisplayUseLogoEnabled(boolean useLogo);
    public abstract void setDisplayOptions(int options);
    public abstract void setDisplayOptions(int options, int mask);
    public abstract int getDisplayOptions();
    public abstract void setHomeButtonEnabled(boolean enabled);
    public abstract void setHomeAsUpIndicator(Drawable indicator);
    public abstract void setHomeAsUpIndicator(int resId);
    public abstract void setHomeActionContentDescription(CharSequence description);
    public abstract void setHomeActionContentDescription(int resId);
    public abstract void setIcon(int resId);
    public abstract void setIcon(Drawable icon);
    public abstract void setLogo(int resId);
    public abstract void setBackgroundDrawable(Drawable d);
    public abstract void setCustomView(View view);
    public abstract void setCustomView(int resId);
    public abstract View getCustomView();
    public abstract void setElevation(float elevation);
    public abstract float getElevation();
    public abstract int getHeight();
    public abstract void show();
    public abstract void hide();
    public abstract boolean isShowing();
    public abstract Context getThemedContext();

    /** An ActionBar handing on to a platform android.app.ActionBar. */
    static final class Platform extends ActionBar {
        final android.app.ActionBar bar;
        final Context context;
        Platform(android.app.ActionBar bar, Context context) { this.bar = bar; this.context = context; }

        @Override public void setTitle(CharSequence title) { bar.setTitle(title); }
        @Override public void setTitle(int resId) { bar.setTitle(resId); }
        @Override public CharSequence getTitle() { return bar.getTitle(); }
        @Override public void setSubtitle(CharSequence subtitle) { bar.setSubtitle(subtitle); }
        @Override public void setSubtitle(int resId) { bar.setSubtitle(resId); }
        @Override public CharSequence getSubtitle() { return bar.getSubtitle(); }
        @Override public void setDisplayHomeAsUpEnabled(boolean v) { bar.setDisplayHomeAsUpEnabled(v); }
        @Override public void setDisplayShowHomeEnabled(boolean v) { bar.setDisplayShowHomeEnabled(v); }
        @Override public void setDisplayShowTitleEnabled(boolean v) { bar.setDisplayShowTitleEnabled(v); }
        @Override public void setDisplayShowCustomEnabled(boolean v) { bar.setDisplayShowCustomEnabled(v); }
        @Override public void setDisplayUseLogoEnabled(boolean v) { bar.setDisplayUseLogoEnabled(v); }
        @Override public void setDisplayOptions(int options) { bar.setDisplayOptions(options); }
        @Override public void setDisplayOptions(int options, int mask) { bar.setDisplayOptions(options, mask); }
        @Override public int getDisplayOptions() { return bar.getDisplayOptions(); }
        @Override public void setHomeButtonEnabled(boolean enabled) { bar.setHomeButtonEnabled(enabled); }
        @Override public void setHomeAsUpIndicator(Drawable indicator) { bar.setHomeAsUpIndicator(indicator); }
        @Override public void setHomeAsUpIndicator(int resId) { bar.setHomeAsUpIndicator(resId); }
        @Override public void setHomeActionContentDescription(CharSequence d) { bar.setHomeActionContentDescription(d); }
        @Override public void setHomeActionContentDescription(int resId) { bar.setHomeActionContentDescription(resId); }
        @Override public void setIcon(int resId) { bar.setIcon(resId); }
        @Override public void setIcon(Drawable icon) { bar.setIcon(icon); }
        @Override public void setLogo(int resId) { bar.setLogo(resId); }
        @Override public void setBackgroundDrawable(Drawable d) { bar.setBackgroundDrawable(d); }
        @Override public void setCustomView(View view) { bar.setCustomView(view); }
        @Override public void setCustomView(int resId) { bar.setCustomView(resId); }
        @Override public View getCustomView() { return bar.getCustomView(); }
        @Override public void setElevation(float elevation) { bar.setElevation(elevation); }
        @Override public float getElevation() { return bar.getElevation(); }
        @Override public int getHeight() { return bar.getHeight(); }
        @Override public void show() { bar.show(); }
        @Override public void hide() { bar.hide(); }
        @Override public boolean isShowing() { return bar.isShowing(); }
        @Override public Context getThemedContext() { Context c = bar.getThemedContext(); return c != null ? c : context; }
    }
}
