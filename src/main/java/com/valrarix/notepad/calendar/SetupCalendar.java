/*
 * Takes a calendar view and a listener and only dereferences each, so a null argument throws at
 * construction; nothing is stored.
 */
package com.valrarix.notepad.calendar;

import com.valrarix.notepad.FragmentCalendar;

import unnamed.CalendarView;

 public final class SetupCalendar {

     public SetupCalendar(CalendarView calendar, FragmentCalendar.CalendarListener calendarListener) {
         calendar.getClass();
         calendarListener.getClass();
     }
 }
