// Stand-in for androidx.core.widget.TextViewCompat: hands on to the platform TextView setters.
package androidx.core.widget;

import android.widget.TextView;

public final class TextViewCompat {
    private TextViewCompat() {}

    public static void setLineHeight(TextView textView, int lineHeight) {
        // Calls the API 28 setter directly, without the library's line-spacing fallback for older
        // releases.
        textView.setLineHeight(lineHeight);
    }
}
