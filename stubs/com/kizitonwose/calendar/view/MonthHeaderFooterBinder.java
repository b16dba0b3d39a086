// Stand-in for com.kizitonwose.calendar.view.MonthHeaderFooterBinder (kizitonwose Calendar).
package com.kizitonwose.calendar.view;

import android.view.View;

import com.kizitonwose.calendar.core.CalendarMonth;

public interface MonthHeaderFooterBinder<Container extends ViewContainer> {
    Container create(View view);

    void bind(Container container, CalendarMonth data);
}
