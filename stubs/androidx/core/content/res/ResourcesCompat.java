// Stand-in for androidx.core.content.res.ResourcesCompat: hands on to the platform Resources.
package androidx.core.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {
    private ResourcesCompat() {}
}
