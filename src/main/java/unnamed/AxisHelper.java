/*
 * Answers OrientationHelper's layout queries along one axis of an androidx.recyclerview.widget.e
 * manager, and every method switches on the orientation fixed at construction. Margin-aware
 * queries cast the child's layout params to ColorCellLayoutParams and add or subtract its margins
 * to the value one of e's static helpers returns. Padding and space queries combine e's fields
 * with its padding getters. getDecoratedStart and getDecoratedEnd fill the inherited tempRect
 * through U and then read one side of it, so that rectangle is overwritten on every such call.
 * offsetChildren chooses between e's Z and a0 in the same way.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class AxisHelper extends OrientationHelper
{
    // 0 measures along the horizontal axis, any other value along the vertical one.
    public final int orientation;

    /**
     * Every method later casts the manager passed here back to e, and the axis chosen here stays
     * fixed for the life of the helper.
     */
    public AxisHelper(androidx.recyclerview.widget.e linearlayoutmanager, int i)
    {
        super(linearlayoutmanager);
        orientation = i;
    }

    /**
     * Adds the trailing margin (right, or bottom) to the value e.O or e.J returns for the view. A
     * view whose params are not ColorCellLayoutParams throws ClassCastException at the cast.
     */
    @Override
    public final int getDecoratedEndWithMargin(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            // The getClass() call that follows only dereferences layoutManager, so a null manager
            // fails with NullPointerException before the static helper runs.
            ViewGroup.MarginLayoutParams horizontalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int right = androidx.recyclerview.widget.e.O(view);
            return right + horizontalParams.rightMargin;

        default:
            ViewGroup.MarginLayoutParams verticalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int bottom = androidx.recyclerview.widget.e.J(view);
            return bottom + verticalParams.bottomMargin;
        }
    }

    /**
     * Sums the value from e.N or e.M with both margins on the same axis. For example, 100 with
     * margins 8 and 4 gives 112.
     */
    @Override
    public final int getDecoratedSizeWithMargins(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ViewGroup.MarginLayoutParams horizontalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int width = androidx.recyclerview.widget.e.N(view);
            int left = horizontalParams.leftMargin;
            int right = horizontalParams.rightMargin;
            return width + left + right;

        default:
            ViewGroup.MarginLayoutParams verticalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int height = androidx.recyclerview.widget.e.M(view);
            int top = verticalParams.topMargin;
            int bottom = verticalParams.bottomMargin;
            return height + top + bottom;
        }
    }

    /**
     * Uses the same sum on the cross axis, so a horizontal helper returns e.M's value plus the top
     * and bottom margins, and a vertical one returns e.N's plus left and right.
     */
    @Override
    public final int getDecoratedOtherSize(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ViewGroup.MarginLayoutParams horizontalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int height = androidx.recyclerview.widget.e.M(view);
            int top = horizontalParams.topMargin;
            int bottom = horizontalParams.bottomMargin;
            return height + top + bottom;

        default:
            ViewGroup.MarginLayoutParams verticalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int width = androidx.recyclerview.widget.e.N(view);
            int left = verticalParams.leftMargin;
            int right = verticalParams.rightMargin;
            return width + left + right;
        }
    }

    /**
     * Subtracts the leading margin from e.L or e.P. For example, 20 with a left margin of 6 gives
     * 14, so a start can be negative when the margin exceeds that value.
     */
    @Override
    public final int getDecoratedStartWithMargin(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ViewGroup.MarginLayoutParams horizontalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int left = androidx.recyclerview.widget.e.L(view);
            return left - horizontalParams.leftMargin;

        default:
            ViewGroup.MarginLayoutParams verticalParams = (ColorCellLayoutParams)view.getLayoutParams();
            ((androidx.recyclerview.widget.e) layoutManager).getClass();
            int top = androidx.recyclerview.widget.e.P(view);
            return top - verticalParams.topMargin;
        }
    }

    /**
     * Returns e's field n or o unchanged, which is the same base that getEndAfterPadding and
     * getSpaceAfterPadding reduce by padding.
     */
    @Override
    public final int getTotalSpace()
    {
        switch (orientation)
        {
        case 0: // '\0'
            return ((androidx.recyclerview.widget.e) (layoutManager)).n;

        default:
            return ((androidx.recyclerview.widget.e) (layoutManager)).o;
        }
    }

    @Override
    public final int getEndAfterPadding()
    {
        switch (orientation)
        {
        case 0: // '\0'
            androidx.recyclerview.widget.e horizontalManager = (androidx.recyclerview.widget.e) layoutManager;
            return horizontalManager.n - horizontalManager.getPaddingRight();

        default:
            androidx.recyclerview.widget.e verticalManager = (androidx.recyclerview.widget.e) layoutManager;
            return verticalManager.o - verticalManager.getPaddingBottom();
        }
    }

    @Override
    public final int getEndPadding()
    {
        switch (orientation)
        {
        case 0: // '\0'
            return ((androidx.recyclerview.widget.e) (layoutManager)).getPaddingRight();

        default:
            return ((androidx.recyclerview.widget.e) (layoutManager)).getPaddingBottom();
        }
    }

    /**
     * Reads l for the horizontal axis and m for the vertical one, the reverse of getEndOffset, so
     * any change to either method must keep the two paired.
     */
    @Override
    public final int getStartOffset()
    {
        switch (orientation)
        {
        case 0: // '\0'
            return ((androidx.recyclerview.widget.e) (layoutManager)).l;

        default:
            return ((androidx.recyclerview.widget.e) (layoutManager)).m;
        }
    }

    @Override
    public final int getEndOffset()
    {
        switch (orientation)
        {
        case 0: // '\0'
            return ((androidx.recyclerview.widget.e) (layoutManager)).m;

        default:
            return ((androidx.recyclerview.widget.e) (layoutManager)).l;
        }
    }

    @Override
    public final int getStartPadding()
    {
        switch (orientation)
        {
        case 0: // '\0'
            return ((androidx.recyclerview.widget.e) (layoutManager)).getPaddingLeft();

        default:
            return ((androidx.recyclerview.widget.e) (layoutManager)).getPaddingTop();
        }
    }

    /**
     * Removes padding on both sides. For example, 1080 - 16 - 32 = 1032.
     */
    @Override
    public final int getSpaceAfterPadding()
    {
        switch (orientation)
        {
        case 0: // '\0'
            androidx.recyclerview.widget.e horizontalManager = (androidx.recyclerview.widget.e) layoutManager;
            return (horizontalManager.n - horizontalManager.getPaddingLeft()) - horizontalManager.getPaddingRight();

        default:
            androidx.recyclerview.widget.e verticalManager = (androidx.recyclerview.widget.e) layoutManager;
            return (verticalManager.o - verticalManager.getPaddingTop()) - verticalManager.getPaddingBottom();
        }
    }

    /**
     * The horizontal case returns right straight from the filled rectangle. The vertical case
     * breaks out of the switch to return bottom after U fills the same rectangle.
     */
    @Override
    public final int getDecoratedEnd(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ((androidx.recyclerview.widget.e) layoutManager).U((Rect)tempRect, view);
            return ((Rect)tempRect).right;

        default:
            ((androidx.recyclerview.widget.e) layoutManager).U((Rect)tempRect, view);
            break;
        }
        return ((Rect)tempRect).bottom;
    }

    /**
     * Mirrors getDecoratedEnd and reads left or top from the shared tempRect after U fills it for
     * this view.
     */
    @Override
    public final int getDecoratedStart(View view)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ((androidx.recyclerview.widget.e) layoutManager).U((Rect)tempRect, view);
            return ((Rect)tempRect).left;

        default:
            ((androidx.recyclerview.widget.e) layoutManager).U((Rect)tempRect, view);
            break;
        }
        return ((Rect)tempRect).top;
    }

    /**
     * Passes the whole offset to Z for orientation 0 and to a0 for any other value.
     */
    @Override
    public final void offsetChildren(int i)
    {
        switch (orientation)
        {
        case 0: // '\0'
            ((androidx.recyclerview.widget.e) layoutManager).Z(i);
            return;

        default:
            ((androidx.recyclerview.widget.e) layoutManager).a0(i);
            return;
        }
    }
}
