// Stand-in for com.google.android.ads.nativetemplates.TemplateView (Google's native ad templates, source
// only): a frame that shows a native ad's headline and body.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles != null && styles.getMainBackgroundColor() != null) setBackground(styles.getMainBackgroundColor());
    }

    /**
     * Shows only the headline and body; the real template also binds the icon, media, call to
     * action and rating.
     */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        TextView body = new TextView(getContext());
        body.setText(nativeAd.getBody());
        column.addView(headline);
        column.addView(body);
        addView(column);
    }
}
