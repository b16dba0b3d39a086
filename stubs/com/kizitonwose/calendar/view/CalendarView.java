// Stand-in for com.kizitonwose.calendar.view.CalendarView (kizitonwose Calendar, an AAR): shows one month
// at a time on a platform layout: the month header (cv_monthHeaderResource) bound by monthHeaderBinder,
// then six rows of seven day cells (cv_dayViewResource) made and bound by dayBinder. Scrolling to a month
// lays it out and tells monthScrollListener; a horizontal swipe moves to the next or previous month.
package com.kizitonwose.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The library's CalendarView is a RecyclerView, but this stub is a LinearLayout, so it has no
 * RecyclerView methods and no smooth scrolling between months.
 */
public class CalendarView extends LinearLayout {
    private int dayViewResource;
    private int monthHeaderResource;
    private MonthDayBinder<ViewContainer> dayBinder;
    private MonthHeaderFooterBinder<ViewContainer> monthHeaderBinder;
    private Function1<? super CalendarMonth, Unit> monthScrollListener;

    private YearMonth startMonth;
    private YearMonth endMonth;
    private DayOfWeek firstDayOfWeek;
    private CalendarMonth shown;
    private final List<ViewContainer> dayContainers = new ArrayList<>();
    private final List<CalendarDay> dayCells = new ArrayList<>();
    private ViewContainer headerContainer;
    private float downX;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This stub reads only the day and month-header resources and ignores attributes the
        // library also honours, such as cv_monthFooterResource, cv_orientation and
        // cv_outDateStyle.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("cv_dayViewResource".equals(name)) dayViewResource = attrs.getAttributeResourceValue(i, 0);
            if ("cv_monthHeaderResource".equals(name)) monthHeaderResource = attrs.getAttributeResourceValue(i, 0);
        }
    }

    public MonthDayBinder<?> getDayBinder() {
        return dayBinder;
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(MonthDayBinder<?> dayBinder) {
        this.dayBinder = (MonthDayBinder<ViewContainer>) dayBinder;
        relayout();
    }

    public MonthHeaderFooterBinder<?> getMonthHeaderBinder() {
        return monthHeaderBinder;
    }

    @SuppressWarnings("unchecked")
    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> monthHeaderBinder) {
        this.monthHeaderBinder = (MonthHeaderFooterBinder<ViewContainer>) monthHeaderBinder;
        relayout();
    }

    public Function1<? super CalendarMonth, Unit> getMonthScrollListener() {
        return monthScrollListener;
    }

    public void setMonthScrollListener(Function1<? super CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        show(startMonth);
    }

    public void scrollToMonth(YearMonth month) {
        show(month);
    }

    public void notifyDateChanged(LocalDate date) {
        for (int i = 0; i < dayCells.size(); i++) {
            if (dayCells.get(i).getDate().equals(date)) dayBinder.bind(dayContainers.get(i), dayCells.get(i));
        }
    }

    public void notifyCalendarChanged() {
        relayout();
    }

    private void show(YearMonth month) {
        if (firstDayOfWeek == null) return;
        if (startMonth != null && month.isBefore(startMonth)) month = startMonth;
        if (endMonth != null && month.isAfter(endMonth)) month = endMonth;
        boolean changed = shown == null || !shown.getYearMonth().equals(month);
        shown = CalendarMonth.of(month, firstDayOfWeek);
        relayout();
        if (changed && monthScrollListener != null) {
            CalendarMonth now = shown;
            post(() -> {
                if (shown == now && monthScrollListener != null) monthScrollListener.invoke(now);
            });
        }
    }

    private void relayout() {
        removeAllViews();
        dayContainers.clear();
        dayCells.clear();
        headerContainer = null;
        if (shown == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (monthHeaderResource != 0 && monthHeaderBinder != null) {
            View header = inflater.inflate(monthHeaderResource, this, false);
            addView(header);
            headerContainer = monthHeaderBinder.create(header);
            monthHeaderBinder.bind(headerContainer, shown);
        }
        if (dayViewResource == 0 || dayBinder == null) return;
        for (List<CalendarDay> week : shown.getWeekDays()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (CalendarDay day : week) {
                View cell = inflater.inflate(dayViewResource, row, false);
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                row.addView(cell, lp);
                ViewContainer container = dayBinder.create(cell);
                dayContainers.add(container);
                dayCells.add(day);
                dayBinder.bind(container, day);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 4f && getWidth() > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && shown != null) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f && getWidth() > 0) {
                show(dx < 0 ? shown.getYearMonth().plusMonths(1) : shown.getYearMonth().minusMonths(1));
                return true;
            }
        }
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
    }
}
