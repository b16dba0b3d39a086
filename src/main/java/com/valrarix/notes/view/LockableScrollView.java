/*
 * ScrollView that ignores touch while scrolling is switched off, so gestures neither scroll it nor
 * get taken from its children; the flag starts true.
 */
package com.valrarix.notes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView whose scrolling can be switched off (while a sticker or drawing is handled). */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, super is never called and false is returned, so the touch is not consumed
        // and causes no scroll.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting while disabled leaves every gesture to the child views, such as a
        // sticker being dragged.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}
