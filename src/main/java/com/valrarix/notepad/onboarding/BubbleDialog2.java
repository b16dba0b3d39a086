/*
 * Shows a fixed onboarding message from a layout resource in a popup bubble anchored to a view,
 * and dims the activity's root view while the bubble is open. show measures the inner BubbleView,
 * centres it horizontally on the anchor within a 20 px screen margin, flips it above the anchor if
 * it would not fit below, and passes the arrow's offset from centre to the view. The dim is a
 * translucent black drawable on the root view's overlay. It is removed both by dismiss() and by
 * the popup's dismiss listener, so a tap outside, a tap on the bubble and an explicit dismiss all
 * clear it.
 */
package com.valrarix.notepad.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrarix.notepad.R;

public class BubbleDialog2 {
    private Activity context;
    private PopupWindow popupWindow;
    private BubbleView bubbleView;

    private int verticalOffset = 0;
    /**
     * Screen-edge margin in raw pixels, not dp.
     */
    private int horizontalMargin = 20;

    /**
     * Needs an Activity rather than a plain Context because the dim is applied to and cleared from
     * its window's decor root view.
     */
    public BubbleDialog2(Activity context) {
        this.context = context;
        bubbleView = new BubbleView(context);

        popupWindow = new PopupWindow(bubbleView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public static Activity getActivity(BubbleDialog2 dialog) {
        return dialog.context;
    }

    /**
     * dimAmount scales the alpha, so 0.5f gives (int) 127.5 = 127; the bounds are fixed to the
     * parent's size when this is called.
     */
    public static void applyDim(ViewGroup parent, float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    public static PopupWindow getPopupWindow(BubbleDialog2 dialog) {
        return dialog.popupWindow;
    }

    /**
     * Clears everything on the overlay, so any other overlay drawable on this parent is removed
     * along with the dim.
     */
    public static void clearDim(ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            clearDim((ViewGroup) context.getWindow().getDecorView().getRootView());
        }
    }

    public void setContent(String content) {}

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    /**
     * Every offset is worked out in screen coordinates and converted to anchor-relative
     * coordinates only when the popup is shown.
     */
    public void show(View anchorView) {
        // Получаем координаты anchorView
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Получаем размеры экрана
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Устанавливаем размеры BubbleView
        bubbleView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int bubbleWidth = bubbleView.getMeasuredWidth();
        int bubbleHeight = bubbleView.getMeasuredHeight();

        // Вычисляем центральную позицию пузыря
        int anchorCenterX = location[0] + anchorView.getWidth() / 2;
        // Example: on a 1080 px screen, a 400 px bubble and an anchor centred at x = 1000 give
        // bubbleX = 800, which the clamp below lowers to 1080 - 400 - 20 = 660.
        int bubbleX = anchorCenterX - bubbleWidth / 2;

        // Ограничиваем, чтобы пузырь не выходил за границы экрана с учётом горизонтального отступа
        bubbleX = Math.max(horizontalMargin, Math.min(bubbleX, screenWidth - bubbleWidth - horizontalMargin));

        // Устанавливаем смещение стрелки
        bubbleView.setArrowOffset(anchorCenterX - bubbleX - bubbleWidth / 2);

        // Определяем вертикальное смещение
        int yOffset = anchorView.getHeight() + verticalOffset;
        // Same flip rule as below-the-anchor placement: the negative offset puts the bubble's
        // bottom edge at the anchor's top.
        if (location[1] + anchorView.getHeight() + bubbleHeight > screenHeight) {
            // Если не помещается снизу, показываем сверху
            yOffset = -anchorView.getHeight() - bubbleHeight - verticalOffset;
        }

        // Показываем popupWindow с учётом смещений
        popupWindow.showAsDropDown(anchorView, bubbleX - location[0], yOffset);
        // Clears the dim however the popup closes, including a tap outside it, which does not go
        // through dismiss().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim((ViewGroup) getActivity(BubbleDialog2.this).getWindow().getDecorView().getRootView());
            }
        });
        // The dim goes on the activity's root view overlay, and the popup appears above it.
        applyDim((ViewGroup) context.getWindow().getDecorView().getRootView(), 0.5f);
    }

    /**
     * An inner, non-static class, so its click handler can reach the enclosing dialog's popup
     * window.
     */
    public class BubbleView extends ViewGroup {
        private View bubbleView;
        private Path bubblePath;
        private Paint backgroundPaint;
        /**
         * Horizontal distance of the pointer tip from the bubble's centre; positive moves it
         * right.
         */
        private int arrowOffset = 0;

        public BubbleView(Context context) {
            super(context);
            init();
        }

        /**
         * The rounded body stops 30 px above the bottom, and a triangle 40 px wide and 30 px tall
         * fills that gap, with its tip at the centre plus arrowOffset.
         */
        private Path createBubblePath() {
            Path path = new Path();
            RectF bubbleRect = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - 30 - getPaddingBottom());
            path.addRoundRect(bubbleRect, 20, 20, Path.Direction.CW);

            float arrowCenterX = getMeasuredWidth() / 2f + arrowOffset;
            path.moveTo(arrowCenterX - 20, bubbleRect.bottom);
            path.lineTo(arrowCenterX, bubbleRect.bottom + 30);
            path.lineTo(arrowCenterX + 20, bubbleRect.bottom);
            path.close();

            return path;
        }

        private void init() {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setStyle(Paint.Style.FILL);

            // Inflated with attachToRoot false and then added, so the layout parameters from this
            // view are used while addView still runs exactly once.
            bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_dialog_layout, this, false);
            // A tap anywhere on the content closes the popup, which also triggers the dim-clearing
            // dismiss listener.
            bubbleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPopupWindow(BubbleDialog2.this) != null && getPopupWindow(BubbleDialog2.this).isShowing())
                        getPopupWindow(BubbleDialog2.this).dismiss();
                }
            });
            TextView message = bubbleView.findViewById(R.id.bubble_message);
            message.setText(R.string.feature_note_link_title);
            addView(bubbleView);
        }

        private void init2() {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.RED);
            backgroundPaint.setStyle(Paint.Style.FILL);

            bubbleView = new TextView(getContext());
            TextView textView = (TextView) bubbleView;
            textView.setPadding(30, 20, 30, 20);

            addView(bubbleView);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // The path is rebuilt on each draw so it follows the current measured size and arrow
            // offset.
            bubblePath = createBubblePath();
            canvas.drawPath(bubblePath, backgroundPaint);

            super.dispatchDraw(canvas);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // The content sits at the top-left corner, and the 30 px strip below it is left for
            // the pointer.
            bubbleView.layout(0, 0, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured against the incoming specs, and the view adds padding on
            // both axes plus 30 px of height for the pointer.
            measureChild(bubbleView, widthMeasureSpec, heightMeasureSpec);

            int width = bubbleView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            int height = bubbleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + 30;

            setMeasuredDimension(width, height);
        }

        public void setArrowOffset(int offset) {
            this.arrowOffset = offset;
            invalidate(); // Перерисовываем стрелку
        }

        public void setText(String text) {}
    }
}
