// Stand-in for com.kizitonwose.calendar.core.DayPosition (kizitonwose Calendar, an AAR).
package com.kizitonwose.calendar.core;

public enum DayPosition {
    InDate, MonthDate, OutDate
}
