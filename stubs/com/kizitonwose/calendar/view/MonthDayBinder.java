// Stand-in for com.kizitonwose.calendar.view.MonthDayBinder (kizitonwose Calendar).
package com.kizitonwose.calendar.view;

import android.view.View;

import com.kizitonwose.calendar.core.CalendarDay;

public interface MonthDayBinder<Container extends ViewContainer> {
    Container create(View view);

    void bind(Container container, CalendarDay data);
}
