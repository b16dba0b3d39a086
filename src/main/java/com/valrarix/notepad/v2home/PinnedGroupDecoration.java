/*
 * Draws the pinned-notes group of the home list as one rounded background behind the visible
 * pinned rows, and draws thin dividers between neighbouring rows of the same kind. getItemOffsets
 * leaves a margin after the last pinned row, and onDraw paints the group first, beneath the
 * children, then the dividers. Both ask the adapter about positions one before or after a row,
 * which can lie outside the list.
 */
package com.valrarix.notepad.v2home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;


final class PinnedGroupDecoration extends RecyclerView.ItemDecoration {

    private final HomeListAdapter adapter;
    private final Paint groupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinnedDividerPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final RectF rect = new RectF();
    private final int margin;
    private final float radius;
    private final int divider;
    private final int dividerInset;

    public PinnedGroupDecoration(Context context, HomeListAdapter adapter) {
        this.adapter = adapter;
        groupPaint.setColor(context.getColor(R.color.v2_pinned_bg));
        pinnedDividerPaint.setColor(context.getColor(R.color.v2_pinned_divider));
        dividerPaint.setColor(context.getColor(R.color.v2_divider));
        radius = context.getResources().getDimension(R.dimen.v2_home_pinned_radius);
        margin = context.getResources().getDimensionPixelSize(R.dimen.v2_home_pinned_margin);
        dividerInset = context.getResources().getDimensionPixelSize(R.dimen.v2_home_divider_inset);
        // Divider thickness is the display density rounded, never under 1 px: density 2.75 gives 3
        // px, 0.75 gives 1 px.
        divider = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The last pinned note gets a bottom margin below the pinned group.
        if (adapter.isPinnedNoteAt(position) && !adapter.isPinnedNoteAt(position + 1)) {
            // A pinned row followed by another pinned row gets no offset, so the group stays
            // continuous.
            outRect.bottom = margin;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;

        int count = parent.getChildCount();
        // Sentinels: the smallest and largest pinned adapter positions among visible children,
        // compared by position rather than child index.
        int topPos = Integer.MAX_VALUE;
        int bottomPos = -1;
        float topY = 0f;
        float bottomY = 0f;
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || !adapter.isPinnedNoteAt(position)) {
                continue;
            }
            if (position < topPos) {
                topPos = position;
                // Translation is included so the background follows rows while they animate.
                topY = view.getTop() + view.getTranslationY();
            }
            if (position > bottomPos) {
                bottomPos = position;
                bottomY = view.getBottom() + view.getTranslationY();
            }
        }
        // bottomPos is still -1 when no pinned row is visible, and then no group is drawn.
        if (bottomPos >= 0) {
            float top = topY;
            float bottom = bottomY;
            // When the group continues above the screen, the top is pushed to -radius so its
            // rounded corners fall off-screen; the same is done below the parent's height.
            if (adapter.isPinnedNoteAt(topPos - 1)) {
                top = Math.min(top, -radius);
            }
            if (adapter.isPinnedNoteAt(bottomPos + 1)) {
                bottom = Math.max(bottom, parent.getHeight() + radius);
            }
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, radius, radius, groupPaint);
        }

        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Dividers go only between two existing rows, so the last row gets none.
            if (position == RecyclerView.NO_POSITION || adapter.rowAt(position) == null
                    || adapter.rowAt(position + 1) == null) {
                continue;
            }
            boolean pinned = adapter.isPinnedNoteAt(position);
            // A pinned row next to an unpinned one gets no divider; the margin and group edge
            // separate them.
            if (pinned != adapter.isPinnedNoteAt(position + 1)) {
                continue;
            }
            // The divider sits inside the bottom of the row, divider pixels tall.
            float y = view.getBottom() + view.getTranslationY() - divider;
            int dividerLeft = parent.getPaddingLeft() + dividerInset;
            // Pinned dividers stop at the group's right edge; others run to the padding edge.
            int dividerRight = pinned ? right : parent.getWidth() - parent.getPaddingRight();
            // In right-to-left layouts the inset moves to the right end and pinned dividers start
            // at the group's left edge.
            if (rtl) {
                int left2 = pinned ? left : parent.getPaddingLeft();
                int right2 = parent.getWidth() - parent.getPaddingRight() - dividerInset;
                canvas.drawRect(left2, y, right2, y + divider,
                        pinned ? pinnedDividerPaint : dividerPaint);
            } else {
                canvas.drawRect(dividerLeft, y, dividerRight, y + divider,
                        pinned ? pinnedDividerPaint : dividerPaint);
            }
        }
    }
}
