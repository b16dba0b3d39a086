// Stand-in for androidx.core.graphics.drawable.IconCompat: wraps a platform Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public class IconCompat {
    private final Icon icon;

    private IconCompat(Icon icon) { this.icon = icon; }

    public static IconCompat createWithResource(Context context, int resId) { return new IconCompat(Icon.createWithResource(context, resId)); }
    public static IconCompat createWithBitmap(Bitmap bitmap) { return new IconCompat(Icon.createWithBitmap(bitmap)); }
    public static IconCompat createWithAdaptiveBitmap(Bitmap bitmap) { return new IconCompat(Icon.createWithAdaptiveBitmap(bitmap)); }
    public static IconCompat createWithContentUri(String uri) { return new IconCompat(Icon.createWithContentUri(uri)); }
    public static IconCompat createFromIcon(Icon icon) { return new IconCompat(icon); }

    public Icon toIcon() { return icon; }
    public Icon toIcon(Context context) { return icon; }
    public Drawable loadDrawable(Context context) { return icon.loadDrawable(context); }
    public int getResId() { return icon.getResId(); }
    public int getType() { return icon.getType(); }
}
