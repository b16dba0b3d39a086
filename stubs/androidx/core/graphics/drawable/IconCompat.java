// Stand-in for androidx.core.graphics.drawable.IconCompat: wraps a platform Icon.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;

public class IconCompat {
    private final Icon icon;

    private IconCompat(Icon icon) { this.icon = icon; }

    public int getType() { return icon.getType(); }
}
