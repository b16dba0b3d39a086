// Stand-in for com.getkeepsafe.taptargetview.TapTargetView (TapTargetView, an AAR): an overlay on the
// activity's window that dims the screen, shows the target's title and description, and reports taps
// on the target (click, long click), on the text (outer circle) and elsewhere (cancel) to the listener;
// dismiss() removes it and calls onTargetDismissed.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {
    private final TapTarget target;
    private final Listener listener;
    private final ViewGroup parent;
    private final View targetArea;
    private final LinearLayout textBox;
    private boolean visible = true;

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetLongClick(TapTargetView view) {
            onTargetClick(view);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        if (activity == null) throw new IllegalArgumentException("Activity is null");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener userListener) {
        super(context);
        this.target = target;
        this.listener = userListener != null ? userListener : new Listener();
        this.parent = parent;
        int color = target.outerCircleColor != null ? target.outerCircleColor : Color.rgb(33, 150, 243);
        // The whole overlay takes the outer circle's color and alpha in this stub, where
        // TapTargetView paints a circle around the target.
        setBackgroundColor(Color.argb(Math.round(255 * target.outerCircleAlpha), Color.red(color), Color.green(color), Color.blue(color)));
        setClickable(true);
        setOnClickListener(v -> {
            if (target.cancelable) listener.onTargetCancel(this);
        });

        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setOnClickListener(v -> listener.onOuterCircleClick(this));
        int textColor = target.textColor != null ? target.textColor : Color.WHITE;
        TextView title = new TextView(context);
        title.setText(target.title);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, target.titleTextSize);
        if (target.titleTypeface != null) title.setTypeface(target.titleTypeface);
        textBox.addView(title);
        if (target.description != null) {
            TextView description = new TextView(context);
            description.setText(target.description);
            description.setTextColor(textColor);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, target.descriptionTextSize);
            if (target.descriptionTypeface != null) description.setTypeface(target.descriptionTypeface);
            textBox.addView(description);
        }
        addView(textBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        targetArea = new View(context);
        targetArea.setOnClickListener(v -> listener.onTargetClick(this));
        targetArea.setOnLongClickListener(v -> {
            listener.onTargetLongClick(this);
            return true;
        });
        addView(targetArea, new LayoutParams(0, 0));
        placeChildren();
    }

    /** Puts the tappable area over the target and the text below it (or above, near the bottom). */
    private void placeChildren() {
        Rect bounds = target.bounds();
        int[] own = new int[2];
        getLocationOnScreen(own);
        bounds.offset(-own[0], -own[1]);
        // The radius is used as pixels in this stub; TapTargetView treats targetRadius as dp.
        int radius = target.targetRadius;
        LayoutParams area = new LayoutParams(Math.max(bounds.width(), 2 * radius), Math.max(bounds.height(), 2 * radius));
        area.leftMargin = bounds.centerX() - area.width / 2;
        area.topMargin = bounds.centerY() - area.height / 2;
        targetArea.setLayoutParams(area);
        LayoutParams text = (LayoutParams) textBox.getLayoutParams();
        text.leftMargin = Math.max(0, bounds.left);
        // The text always goes below the target in this stub, even near the screen's bottom, where
        // TapTargetView places it above.
        text.topMargin = bounds.bottom + radius;
        textBox.setLayoutParams(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) post(this::placeChildren);
    }

    /**
     * The view is removed at once, without TapTargetView's closing animation.
     */
    public void dismiss(boolean tappedTarget) {
        if (!visible) return;
        visible = false;
        parent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }
}
