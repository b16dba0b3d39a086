// Stand-in for com.kizitonwose.calendar.core.CalendarMonth (kizitonwose Calendar): a month laid out in
// weeks of seven days, with the days of the neighbouring months that fill its first and last week.
package com.kizitonwose.calendar.core;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    /** The month's weeks, starting on firstDayOfWeek, always six of them (the library's default). */
    public static CalendarMonth of(YearMonth yearMonth, DayOfWeek firstDayOfWeek) {
        LocalDate first = yearMonth.atDay(1);
        int offset = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        LocalDate day = first.minusDays(offset);
        List<List<CalendarDay>> weeks = new ArrayList<>();
        for (int w = 0; w < 6; w++) {
            List<CalendarDay> week = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                DayPosition pos = day.isBefore(first) ? DayPosition.InDate
                        : YearMonth.from(day).equals(yearMonth) ? DayPosition.MonthDate : DayPosition.OutDate;
                week.add(new CalendarDay(day, pos));
                day = day.plusDays(1);
            }
            weeks.add(Collections.unmodifiableList(week));
        }
        return new CalendarMonth(yearMonth, Collections.unmodifiableList(weeks));
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarMonth && yearMonth.equals(((CalendarMonth) o).yearMonth);
    }

    @Override
    public int hashCode() {
        return yearMonth.hashCode();
    }
}
