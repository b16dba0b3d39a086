// Stand-in for com.getkeepsafe.taptargetview.TapTarget (TapTargetView, an AAR): the view to point at, its
// title and description, and the look settings TapTargetView reads.
package com.getkeepsafe.taptargetview;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

public class TapTarget {
    final View view;
    final CharSequence title;
    final CharSequence description;
    float outerCircleAlpha = 0.96f;
    int targetRadius = 44;
    int titleTextSize = 20;
    int descriptionTextSize = 18;
    Typeface titleTypeface;
    Typeface descriptionTypeface;
    boolean cancelable = true;
    Integer outerCircleColor;
    Integer textColor;

    protected TapTarget(View view, CharSequence title, CharSequence description) {
        if (view == null) throw new IllegalArgumentException("Given null view to target");
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return forView(view, title, null);
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget outerCircleAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) throw new IllegalArgumentException("Given an invalid alpha value: " + alpha);
        outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget titleTextSize(int sp) {
        if (sp < 0) throw new IllegalArgumentException("Given negative text size");
        titleTextSize = sp;
        return this;
    }

    public TapTarget titleTypeface(Typeface typeface) {
        if (typeface == null) throw new IllegalArgumentException("Cannot use a null typeface");
        titleTypeface = typeface;
        return this;
    }

    public TapTarget descriptionTypeface(Typeface typeface) {
        if (typeface == null) throw new IllegalArgumentException("Cannot use a null typeface");
        descriptionTypeface = typeface;
        return this;
    }

    /**
     * Ignored in this stub; TapTargetView draws a shadow under its circles when this is set.
     */
    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    /**
     * Ignored in this stub; TapTargetView tints the target's icon when this is set.
     */
    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }

    /** The target view's bounds on screen. */
    public Rect bounds() {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
