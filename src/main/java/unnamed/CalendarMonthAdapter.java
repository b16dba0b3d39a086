/*
 * RecyclerView adapter that shows one item per month for a CalendarView. Each position maps to a
 * CalendarMonth from a lazily filled month list, and each view holder is built from the calendar's
 * layout settings and bound header, week rows and footer, in that order. updateCurrentMonth takes
 * the position given by the MonthCalendarLayoutManager and passes a changed month to the
 * calendar's scroll listener, keeping lastMonth so a month is reported once per change. Ids are
 * stable and follow the month's YearMonth, and partial rebinds take CalendarDay payloads to reload
 * single days.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.internal.monthcalendar.MonthCalendarLayoutManager;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public final class CalendarMonthAdapter extends RecyclerView.Adapter {
    public YearMonth startMonth;
    public MonthSetup monthBinder;
    /**
     * Fixed at construction to one more than MonthMath.monthsBetween(startMonth, endMonth), so if
     * that call gives 11 the adapter shows 12 months.
     */
    public int itemCount;
    public final CalendarView calendarView;
    /**
     * Positions map to months through months.get, and the list is filled by a DispatchFunction
     * bound to this adapter.
     */
    public final LazyMonthList months;
    /**
     * Month last passed to the scroll listener. updateCurrentMonth compares against it, so
     * scrolling within the same month sends no repeat notification.
     */
    public CalendarMonth lastMonth;
    public DayOfWeek firstDayOfWeek;

    /**
     * Does nothing unless the calendar still uses this adapter, since another adapter's positions
     * would not match these months.
     */
    public final void updateCurrentMonth() {
        if (this.calendarView.getAdapter() != this) {
            return;
        }
        // While the check on calendarView.M holds, reporting is postponed. An
        // AdapterFinishedListener for this adapter is handed to the current item animator, and
        // this call returns without reporting.
        final RecyclerView.ItemAnimator itemAnimator = this.calendarView.M;
        if (itemAnimator != null && itemAnimator.g()) {
            final RecyclerView.ItemAnimator currentAnimator = this.calendarView.getItemAnimator();
            if (currentAnimator != null) {
                currentAnimator.f(new AdapterFinishedListener(this, 0));
            }
            return;
        }
        final RecyclerView.LayoutManager layoutManager = this.calendarView.getLayoutManager();
        final int position = ((MonthCalendarLayoutManager)layoutManager).b1();
        // -1 means the layout manager gave no position, so nothing is reported.
        if (position == -1) {
            return;
        }
        final CalendarMonth month = (CalendarMonth)this.months.get(position);
        if (Equality.areEqual(month, this.lastMonth)) {
            return;
        }
        this.lastMonth = month;
        final AdSettingsProvider monthScrollListener = this.calendarView.getMonthScrollListener();
        if (monthScrollListener != null) {
            monthScrollListener.invoke(month);
        }
        // With paged scrolling and a wrap_content height (-2), the holder for the newly reported
        // month is asked to lay out again so the calendar's height can follow that month's rows.
        if (this.calendarView.getScrollPaged() && this.calendarView.getLayoutParams().height == -2) {
            final RecyclerView.ViewHolder viewHolder = this.calendarView.J(position);
            if (viewHolder != null) {
                viewHolder.itemView.requestLayout();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final long getItemId(final int n) {
        // Stable ids (enabled in the constructor) come from the month's YearMonth hash, so an id
        // stays with its month rather than its position.
        return ((CalendarMonth)this.months.get(n)).yearMonth.hashCode();
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Posts a DispatchRunnable7 to the calendar's queue, so it runs after the attach call
        // returns rather than during it.
        this.calendarView.post(new DispatchRunnable7(this, 21));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final MonthViewHolder holder = (MonthViewHolder)viewHolder;
        final CalendarMonth month = (CalendarMonth)this.months.get(n);
        final MonthHeaderFooterBinder footerBinder = holder.footerBinder;
        final MonthHeaderFooterBinder headerBinder = holder.headerBinder;
        // The header container is created once per holder and cached there, so later binds only
        // call bind.
        final View headerView = holder.headerView;
        if (headerView != null) {
            ViewContainer headerContainer = holder.headerContainer;
            if (headerContainer == null) {
                headerContainer = headerBinder.create(headerView);
                holder.headerContainer = headerContainer;
            }
            if (headerBinder != null) {
                headerBinder.bind(headerContainer, month);
            }
        }
        // Week row i gets the month's i-th week, and rows beyond the month's weeks get EmptyItems.
        // For example, six rows and a five-week month leave the sixth row empty. The index check
        // guards the counter against int overflow.
        final ArrayList weekHolders = holder.weekHolders;
        final int size = weekHolders.size();
        int index = 0;
        int position = 0;
        while (position < size) {
            final Object item = weekHolders.get(position);
            position++;
            final int next = index + 1;
            if (index < 0) {
                CollectionErrors.throwIndexOverflow();
                throw null;
            }
            List days = (List)ListExtensions.getOrNull(index, month.weekDays);
            if (days == null) {
                days = EmptyItems.INSTANCE;
            }
            ((WeekHolder)item).bindDays(days);
            index = next;
        }
        final View footerView = holder.footerView;
        if (footerView != null) {
            ViewContainer footerContainer = holder.footerContainer;
            if (footerContainer == null) {
                footerContainer = footerBinder.create(footerView);
                holder.footerContainer = footerContainer;
            }
            if (footerBinder != null) {
                footerBinder.bind(footerContainer, month);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final Context context = this.calendarView.getContext();
        // Builds a fresh month layout from the calendar's current margins, day size, resources,
        // view class and day binder. The view type n is not consulted, so every holder has the
        // same shape.
        final MonthLayoutParts parts = com.kizitonwose.calendar.view.internal.a.a(this.calendarView.getMonthMargins(), this.calendarView.getDaySize(), context, this.calendarView.getDayViewResource(), this.calendarView.getMonthHeaderResource(), this.calendarView.getMonthFooterResource(), this.calendarView.getMonthViewClass(), this.calendarView.getDayBinder());
        return new MonthViewHolder(parts.root, parts.header, parts.footer, parts.weeks, this.calendarView.getMonthHeaderBinder(), this.calendarView.getMonthFooterBinder());
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n, final List list) {
        final MonthViewHolder holder = (MonthViewHolder)viewHolder;
        // No payloads means a full rebind, which RecyclerView.Adapter's default routes to the
        // two-argument onBindViewHolder.
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, n, list);
            return;
        }
        // Each payload is a CalendarDay. Week holders are tried in order, and the search stops at
        // the first one whose reloadDay returns true.
        for (final Object payload : list) {
            final CalendarDay day = (CalendarDay)payload;
            final ArrayList weekHolders = holder.weekHolders;
            final int size = weekHolders.size();
            int position = 0;
            while (position < size) {
                final Object item = weekHolders.get(position);
                position++;
                if (((WeekHolder)item).reloadDay(day)) {
                    break;
                }
            }
        }
    }

    public CalendarMonthAdapter(final CalendarView calendarView, final MonthSetup monthBinder, final YearMonth startMonth, final YearMonth endMonth, final DayOfWeek firstDayOfWeek) {
        this.calendarView = calendarView;
        this.monthBinder = monthBinder;
        this.startMonth = startMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        this.itemCount = MonthMath.monthsBetween(startMonth, endMonth) + 1;
        this.months = new LazyMonthList(new DispatchFunction(this, 16));
        this.setHasStableIds(true);
    }
}
