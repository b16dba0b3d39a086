/*
 * Shows a short text hint in a popup anchored to a view, drawn as a black rounded bubble with a
 * small pointer at its bottom edge. show measures the BubbleView, chooses popup offsets that
 * centre it on the anchor, flips it above the anchor when it would run past the screen bottom, and
 * keeps it at least 16dp from both screen sides. It then moves the invisible arrow child so the
 * drawn pointer lines up with the anchor's centre. The offsets and the text must be set before
 * show, because show reads them when it places the bubble.
 */
package com.valrarix.notepad.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

@Deprecated(forRemoval = true, since = "Лишився тут бо можливо колись знадобиться для мода з зображенням")
public class BubbleDialog {
    private final Context context;
    private final PopupWindow popupWindow;
    private final BubbleView bubbleView;

    private int verticalOffset = 0;
    private int horizontalOffset = 0;
    /**
     * Computed once in the constructor as 16dp in pixels, for example 48 px at a display density
     * of 3; it is used both for screen-edge clamping and for the arrow's inset inside the bubble.
     */
    private final int minMargin;

    /**
     * With the popup both focusable and touchable outside, a touch outside the bubble dismisses it
     * as well as dismiss().
     */
    public BubbleDialog(Context context) {
        this.context = context;
        bubbleView = new BubbleView(context);
        popupWindow = new PopupWindow(bubbleView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        minMargin = convertDpToPx(16);
    }

    private int convertDpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only stores the text and redraws; the bubble's size is recomputed in show, so content set
     * after show does not resize an open bubble.
     */
    public void setContent(String content) {
        bubbleView.setText(content);
    }

    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    /**
     * Offsets passed to showAsDropDown are relative to the anchor's bottom-left corner, while
     * location holds the anchor's screen coordinates, so the edge checks add location to the
     * offsets.
     */
    public void show(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        bubbleView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int measuredWidth = bubbleView.getMeasuredWidth();
        int measuredHeight = bubbleView.getMeasuredHeight();

        // Centres the bubble on the anchor: an anchor 200 px wide and a bubble 300 px wide give
        // (200 - 300) / 2 = -50, which shifts the bubble 50 px to the left.
        int xOffset = (anchorView.getWidth() - measuredWidth) / 2 + horizontalOffset;
        int yOffset = anchorView.getHeight() + verticalOffset;

        // Here the bubble would extend past the screen bottom, so the offset is changed to move it
        // up by the anchor's height plus its own height, placing its bottom edge at the anchor's
        // top.
        if (location[1] + anchorView.getHeight() + measuredHeight > screenHeight) {
            yOffset = -anchorView.getHeight() - measuredHeight - verticalOffset;
        }

        // With the anchor at x = 20 and xOffset = -50 the bubble would start at -30, so with a 48
        // px margin xOffset becomes 48 - 20 = 28; the right-edge case pulls it back the same way.
        if (location[0] + xOffset < minMargin) {
            xOffset = minMargin - location[0];
        } else if (location[0] + xOffset + measuredWidth > screenWidth - minMargin) {
            xOffset = screenWidth - minMargin - (location[0] + measuredWidth);
        }

        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        // Runs after the final xOffset is known, because the arrow's position depends on where the
        // bubble actually starts.
        adjustArrowPosition(anchorView, xOffset, minMargin);
    }

    private void adjustArrowPosition(View anchorView, int xOffset, int minMargin) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int anchorCenterX = anchorLocation[0] + anchorView.getWidth() / 2;
        int bubbleStartX = anchorLocation[0] + xOffset;
        int arrowOffsetX = anchorCenterX - bubbleStartX;

        FrameLayout.LayoutParams arrowParams = bubbleView.getArrowParams();
        // Clamps the arrow between minMargin and the bubble width minus the arrow width and
        // minMargin; with anchor centre 150 px into the bubble, arrow width 30 and bubble width
        // 300 at margin 48, the margin is 150 - 15 = 135, inside [48, 222].
        arrowParams.leftMargin = Math.max(minMargin, Math.min(arrowOffsetX - bubbleView.getArrowWidth() / 2, bubbleView.getMeasuredWidth() - bubbleView.getArrowWidth() - minMargin));
        bubbleView.setArrowParams(arrowParams);
    }

    /**
     * Sizes itself from its text alone and paints the bubble shape itself; its only child is the
     * transparent arrow view, which serves as a position marker for the pointer.
     */
    public static class BubbleView extends FrameLayout {
        private final Paint backgroundPaint;
        private final Paint textPaint;
        private String text;
        private final Path bubblePath;
        private final View arrow;

        public BubbleView(Context context) {
            super(context);
            // Starts as an empty string so measuring and drawing work before any content is set.
            text = "";
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.BLACK);
            backgroundPaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(40);

            bubblePath = new Path();

            // The arrow is transparent and never painted itself; dispatchDraw reads its x position
            // to place the triangle.
            arrow = new View(context);
            arrow.setBackgroundColor(Color.TRANSPARENT);
            addView(arrow, new LayoutParams(30, 30));
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            bubblePath.reset();
            // The rounded body leaves the arrow's height free at the bottom, and the triangle is
            // drawn into that space.
            RectF bubbleRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - arrow.getMeasuredHeight());
            bubblePath.addRoundRect(bubbleRect, 20, 20, Path.Direction.CW);

            float arrowCenterX = arrow.getX() + arrow.getWidth() / 2f;
            bubblePath.moveTo(arrowCenterX - 15, bubbleRect.bottom);
            bubblePath.lineTo(arrowCenterX, bubbleRect.bottom + arrow.getMeasuredHeight());
            bubblePath.lineTo(arrowCenterX + 15, bubbleRect.bottom);
            bubblePath.close();

            canvas.drawPath(bubblePath, backgroundPaint);

            float textX = getPaddingLeft();
            // ascent is negative, so subtracting it puts the baseline one ascent below the top
            // padding and the tops of the glyphs at the padding edge.
            float textY = getPaddingTop() - textPaint.getFontMetrics().ascent;
            canvas.drawText(text, textX, textY, textPaint);

            // Children are drawn after the bubble so they appear over it.
            super.dispatchDraw(canvas);
        }

        public LayoutParams getArrowParams() {
            return (LayoutParams) arrow.getLayoutParams();
        }

        public int getArrowWidth() {
            return arrow.getMeasuredWidth();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float textWidth = textPaint.measureText(text);
            float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;

            int width = (int) (textWidth + getPaddingLeft() + getPaddingRight());
            // Reserves 30 px here, and the arrow's 30 px measured height is added again below, so
            // the height is text plus padding plus 60.
            int height = (int) (textHeight + getPaddingTop() + getPaddingBottom() + 30);

            arrow.measure(MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY));

            setMeasuredDimension(width, height + arrow.getMeasuredHeight());
        }

        public void setArrowParams(LayoutParams layoutParams) {
            arrow.setLayoutParams(layoutParams);
            invalidate();
        }

        public void setText(String text) {
            this.text = text;
            invalidate();
        }
    }
}
