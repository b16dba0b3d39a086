package com.valrarix.notepad.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

/**
 * Paints the "folder" card: a rounded rect behind the scan items, inset from the list's sides
 * by a margin, whose top edge follows the header's bottom and which runs past the list's bottom
 * edge so only its top corners are rounded.
 *
 * The card is painted from the RecyclerView's {@link #onDraw}, so it scrolls within the list
 * like any child. Its top edge uses the header's bottom plus its translationY, so it moves
 * together with the header when the header is animated.
 */
public final class ScanCardDecoration extends RecyclerView.ItemDecoration {

    /**
     * Dimensions are in dp and scaled by display density once in the constructor; for example, at
     * density 3 the 26dp radius becomes 78px.
     */
    private static final int CARD_RADIUS_DP = 26;
    private static final int CARD_PADDING_SIDE_DP = 8;
    private static final int CARD_PADDING_TOP_DP = 7;
    private static final int CARD_PADDING_BOTTOM_DP = 16;
    private static final int CARD_MARGIN_DP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float margin;
    private final int sideInset;
    private final int topInset;
    private final int bottomInset;

    public ScanCardDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        paint.setColor(context.getColor(R.color.scanner_card));

        margin = CARD_MARGIN_DP * density;
        radius = CARD_RADIUS_DP * density;

        // Item insets keep the scans inside the card's padded area.
        sideInset = Math.round(CARD_PADDING_SIDE_DP * 3 * density);
        topInset = Math.round(CARD_PADDING_TOP_DP * density);
        bottomInset = Math.round(CARD_PADDING_BOTTOM_DP * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The header gets no offsets, so it stays flush while the card starts below it.
        if (position < ScanListAdapter.HEADER_COUNT) return;

        int spanCount = 1;
        int spanIndex = 0;

        // Outside a grid (list mode), spanCount stays 1 and spanIndex 0, so each row is both start
        // and end and gets both side insets.
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }

        boolean rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
        boolean start = spanIndex == 0;
        boolean end = spanIndex == spanCount - 1;

        // In RTL, span 0 sits on the right, so the start and end tests swap sides.
        outRect.left = rtl ? (end ? sideInset : 0) : (start ? sideInset : 0);
        outRect.right = rtl ? (start ? sideInset : 0) : (end ? sideInset : 0);

        // The top inset goes on the first ROW, the bottom inset on the LAST row only. These are
        // the scan item positions running 0..n-1, so the row test is on (position-1).
        int scanIndex = position - 1;
        if (scanIndex < spanCount) outRect.top = topInset;

        // The item count includes the header, so the last scan index is count minus 2. With 7
        // scans and 3 spans, lastScanIndex is 6 and lastRow is 6, so only scan 6 gets the bottom
        // inset.
        int lastScanIndex = state.getItemCount() - 2;
        int lastRow = lastScanIndex - (lastScanIndex % spanCount);
        if (scanIndex >= lastRow) outRect.bottom = bottomInset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount == 0) return;

        // Without the header on screen the card starts above the top edge, hiding its corners.
        float top = -radius;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Only adapter position 0, the header, moves the top edge; other children are ignored.
            if (parent.getChildAdapterPosition(child) == 0) {
                // The header's laid-out bottom plus its animation offset.
                top = child.getBottom() + child.getTranslationY();
                break;
            }
        }

        float left = margin;
        float right = parent.getWidth() - margin;
        float bottom = parent.getHeight();

        // The bottom is extended by the radius so the lower rounded corners are drawn off-screen.
        canvas.drawRoundRect(left, top, right, bottom + radius, radius, radius, paint);
    }
}
