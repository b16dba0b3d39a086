/*
 * Serves as one RecyclerView scroll listener shared by several owners, with kind choosing the
 * owner and how target is cast. Kind 0 records the scroll direction into a scroll-state object.
 * Kind 2 recomputes fast-scroller thumb visibility, position and size on each scroll. Kinds 1, 3
 * and 4 call into a month, week or year calendar view when scrolling settles. A kind that does not
 * match target's real class fails with ClassCastException at the cast.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.kizitonwose.calendar.view.YearCalendarView;

public final class CalendarScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Selects the branch in both callbacks and decides which class target must be.
     */
    public final int kind;
    public final Object target;

    public CalendarScrollListener(Object target0, int kind) {
        super();
        this.kind = kind;
        this.target = target0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.kind) {
            case 1:
                // newState 0 is RecyclerView's idle state, so the calendar hook runs only after
                // scrolling stops, not during a drag or fling.
                if (newState == 0) {
                    CalendarView.w0((CalendarView) this.target).a();
                }
                break;
            case 3:
                if (newState == 0) {
                    WeekCalendarView.w0((WeekCalendarView) this.target).a();
                }
                break;
            case 4:
                if (newState == 0) {
                    YearCalendarView.w0((YearCalendarView) this.target).a();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (this.kind) {
            case 0:
                // getClass() is called only to throw NullPointerException if rv is null.
                rv.getClass();
                ((CalendarScrollState) this.target).scrollDirection = dx <= 0 && dy <= 0 ? dx >= 0 && dy >= 0 ? ScrollDirection.Layout : ScrollDirection.Backward : ScrollDirection.Forward;
                return;
            case 1:
                rv.getClass();
                return;
            case 2:
                FastScroller fastScroller = (FastScroller) this.target;
                int iComputeHorizontalScrollOffset = rv.computeHorizontalScrollOffset();
                int iComputeVerticalScrollOffset = rv.computeVerticalScrollOffset();
                int threshold = fastScroller.scrollThreshold;
                int iComputeVerticalScrollRange = fastScroller.recyclerView.computeVerticalScrollRange();
                int height = fastScroller.viewportHeight;
                // An axis shows its thumb only when the content is longer than the viewport and
                // the viewport is at least the threshold size.
                fastScroller.verticalVisible = iComputeVerticalScrollRange - height > 0 && height >= threshold;
                int iComputeHorizontalScrollRange = fastScroller.recyclerView.computeHorizontalScrollRange();
                int width = fastScroller.viewportWidth;
                boolean horizontal = iComputeHorizontalScrollRange - width > 0 && width >= threshold;
                fastScroller.horizontalVisible = horizontal;
                boolean vertical = fastScroller.verticalVisible;
                // If neither axis can scroll, the scroller is forced to state 0. This happens only
                // when it is not already there, which avoids a redundant setState.
                if (!vertical && !horizontal) {
                    if (fastScroller.state != 0) {
                        fastScroller.setState(0);
                        break;
                    }
                } else {
                    if (vertical) {
                        float f = height;
                        // The thumb centre tracks the middle of the viewport scaled to the track.
                        // With height 1000, range 4000 and offset 1000, this gives
                        // (500+1000)*1000/4000 = 375.
                        fastScroller.verticalThumbOffset = (int) (((f / 2.0f) + iComputeVerticalScrollOffset) * f / iComputeVerticalScrollRange);
                        // The thumb length is the viewport's share of the content, capped at the
                        // viewport. With the same numbers it is min(1000, 1000000/4000) = 250.
                        fastScroller.verticalThumbLength = Math.min(height, (height * height) / iComputeVerticalScrollRange);
                    }
                    if (fastScroller.horizontalVisible) {
                        float f2 = width;
                        fastScroller.horizontalThumbOffset = (int) (((f2 / 2.0f) + iComputeHorizontalScrollOffset) * f2 / iComputeHorizontalScrollRange);
                        fastScroller.horizontalThumbLength = Math.min(width, (width * width) / iComputeHorizontalScrollRange);
                    }
                    int state = fastScroller.state;
                    // Only states 0 and 1 are moved to 1, so any other state set elsewhere is left
                    // untouched by scrolling.
                    if (state == 0 || state == 1) {
                        fastScroller.setState(1);
                        break;
                    }
                }
                break;
            case 3:
                rv.getClass();
                return;
            default:
                rv.getClass();
                return;
        }
    }
}
