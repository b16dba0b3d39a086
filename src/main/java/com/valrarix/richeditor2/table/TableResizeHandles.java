package com.valrarix.richeditor2.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The drag handle on the right edge of the active column, over the body. Dragging it resizes that
 * column through the callback.
 */
public class TableResizeHandles extends View {
    public interface Callback {
        boolean onResizeStarted(int edge);

        void onResizeMoved(float touchX);

        void onResizeFinished();
    }

    private final EditText body;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handle = new RectF();
    private final RectF cell = new RectF();
    private final RectF table = new RectF();
    private final float density;
    private TableSpan span;
    private Callback callback;
    private boolean dragging;
    private boolean visibleHandle;

    public TableResizeHandles(Context context, EditText body) {
        super(context);
        this.body = body;
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setAlpha(TableConstants.HANDLE_ALPHA);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTable(TableSpan span) {
        this.span = span;
        if (span == null) {
            dragging = false;
            visibleHandle = false;
        }
        invalidate();
    }

    /** Places the handle at the active column's right edge. */
    public void sync() {
        visibleHandle = false;
        if (span != null && span.getActiveColumn() >= 0
                && TableGeometry.getVisibleTableRect(body, span, table)) {
            span.getCellRect(Math.max(0, span.getActiveRow()), span.getActiveColumn(), cell);
            float x = table.left + cell.right;
            float half = TableConstants.COLUMN_HANDLE_WIDTH_DP * density / 2f;
            float top = table.top - TableConstants.COLUMN_HANDLE_HEIGHT_DP * density
                    - TableConstants.COLUMN_HANDLE_GAP_DP * density;
            handle.set(x - half, top, x + half, top + TableConstants.COLUMN_HANDLE_HEIGHT_DP * density);
            visibleHandle = x >= table.left && x <= table.right;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visibleHandle) {
            float r = handle.height() / 2f;
            canvas.drawRoundRect(handle, r, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = TableConstants.HANDLE_TOUCH_SIZE_DP * density / 2f;
                if (visibleHandle && callback != null
                        && event.getX() >= handle.centerX() - slop && event.getX() <= handle.centerX() + slop
                        && event.getY() >= handle.centerY() - slop && event.getY() <= handle.centerY() + slop
                        && callback.onResizeStarted(span.getActiveColumn())) {
                    dragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    callback.onResizeMoved(event.getX());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    callback.onResizeFinished();
                    return true;
                }
                return false;
        }
        return false;
    }
}
