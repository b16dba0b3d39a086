// Stand-in for com.kizitonwose.calendar.core.CalendarDay (kizitonwose Calendar): a date and where it sits
// in the shown month.
package com.kizitonwose.calendar.core;

import java.time.LocalDate;

public final class CalendarDay {
    private final LocalDate date;
    private final DayPosition position;

    public CalendarDay(LocalDate date, DayPosition position) {
        this.date = date;
        this.position = position;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayPosition getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date) && position == ((CalendarDay) o).position;
    }

    @Override
    public int hashCode() {
        return date.hashCode() * 31 + position.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay(date=" + date + ", position=" + position + ")";
    }
}
