/*
 * Builds a template style whose only setting is the main background, taken from a color resource.
 */
package com.valrarix.notepad.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

/**
 * Styles for Google's native ad templates.
 */
public final class NativeAdStyles {

    private NativeAdStyles() {
    }

    /**
     * backgroundColorRes must be a color resource id; otherwise getColor throws
     * Resources.NotFoundException.
     */
    public static NativeTemplateStyle templateStyle(Context context, int backgroundColorRes) {
        return new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(context.getColor(backgroundColorRes)))
                .build();
    }
}
