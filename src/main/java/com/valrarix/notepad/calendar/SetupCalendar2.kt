/*
 * Drives a month calendar view from the kizitonwose calendar library. It keeps one selected date,
 * marks days that have notes or reminders, and reports day selection and month changes to a
 * listener. setup must run first with the fragment's view: it binds the layout, installs the day
 * and header binders, sets the month range, scrolls to the current month and then selects today.
 * updateDataset rebuilds the notes and reminders maps from epoch-millisecond timestamps, and
 * bindDate reads those maps each time a day cell is bound.
 */
package com.valrarix.notepad.calendar

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrarix.notepad.FragmentCalendar
import com.valrarix.notepad.R
import com.valrarix.notepad.databinding.CalendarDayViewBinding
import com.valrarix.notepad.databinding.CalendarHeaderBinding
import com.valrarix.notepad.databinding.FragmentCalendarBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import unnamed.DateTimeHelper

class SetupCalendar2 (private val calendarListener:FragmentCalendar.CalendarListener){

    /**
     * Null until the first selection; bindDate compares each cell's date against it to draw the
     * selected background.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Captured once when the object is built and not refreshed afterwards.
     */
    private val today = LocalDate.now()
    /**
     * Assigned in setup; updateDataset checks isInitialized before using it, but selectDate and
     * onBindingInitialized expect setup to have run.
     */
    private lateinit var binding : FragmentCalendarBinding

    private val titleFormatter = DateTimeHelper.monthTitleFormatter()

    /**
     * Only the presence of a key matters: bindDate shows the notes marker for any date with an
     * entry.
     */
    private val notes = mutableMapOf<LocalDate,Boolean>()
    private val reminders = mutableMapOf<LocalDate, List<ReminderInfo>>()

    data class ReminderInfo(
        val timestamp: Long,
        val isCompleted: Boolean
    )

    internal fun selectDate(date:LocalDate){

        // Choosing the already selected date does nothing, so the listener is not called twice for
        // it.
        if(selectedDate == date) return

        val previousSelection = selectedDate
        selectedDate = date

        // The old cell is notified so it loses its selected background; on the first selection
        // there is no old cell.
        if(previousSelection != null)
            binding.calendarView.notifyDateChanged(previousSelection)

        binding.calendarView.notifyDateChanged(date)

        calendarListener.onDaySelected(date)
    }

    fun setup(view: View){

        binding = FragmentCalendarBinding.bind(view)

        // On each month scroll the title is sent to the listener and the selection moves: to today
        // for the current month, otherwise to the date DateTimeHelper picks for that month.
        binding.calendarView.monthScrollListener = {calendarMonth ->

            val newTitleText = titleFormatter.format(calendarMonth.yearMonth)
            calendarListener.onMonthChanged(newTitleText)

            if (calendarMonth.yearMonth == YearMonth.now()) {
                selectDate(today)

            } else {
                selectDate(DateTimeHelper.dateToSelect(calendarMonth.yearMonth))

            }
        }

        // Rotate the week so that it starts on the locale's first day
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        // DayOfWeek ordinals run from MONDAY=0 to SUNDAY=6. A Sunday-first locale gives pivot 1,
        // so [SUNDAY] + [MONDAY..SATURDAY]; a Monday-first locale gives pivot 7, so all seven days
        // plus an empty list.
        val pivot = 7 - firstDayOfWeek.ordinal
        val allDaysOfWeek = DayOfWeek.entries
        val daysOfWeek = allDaysOfWeek.takeLast(pivot) + allDaysOfWeek.dropLast(pivot)

        val currentMonth = YearMonth.now()
        val startMonth = DateTimeHelper.startMonthOf(currentMonth)
        val endMonth = DateTimeHelper.endMonthOf(currentMonth)

        // The header binder labels its legend in daysOfWeek order, which matches the first day
        // passed to setup.
        configureBinders(daysOfWeek)
        binding.calendarView.setup(startMonth, endMonth, daysOfWeek.first())
        binding.calendarView.scrollToMonth(currentMonth)

        onBindingInitialized()

        // Posting defers the first selection until the view's queued work from setup and
        // scrollToMonth has run; if the scroll listener already chose today, selectDate returns
        // early.
        binding.calendarView.post {
            selectDate(today)
        }
    }
    fun getCurrentMonth(): String {
        return titleFormatter.format(YearMonth.now())
    }
    /**
     * Read and cleared by onBindingInitialized.
     */
    private var datasetNeedsUpdate = false
    fun updateDataset(datesWithNotes: List<Long>,
                      datesWithReminders: Map<Long, Boolean> ) {

        // Both maps are rebuilt from scratch on each call, so dates absent from the new input lose
        // their markers.
        notes.clear()
        // Timestamps become dates in the device's default zone, so notes at 09:00 and 21:00 on the
        // same day collapse into one key.
        datesWithNotes.forEach { millis ->
            val date = Instant.ofEpochMilli(millis)
                .atZone(ZoneId.systemDefault()).toLocalDate()
            notes[date] = true
        }

        reminders.clear()
        datesWithReminders.forEach { (millis, isCompleted) ->
            val date = Instant.ofEpochMilli(millis)
                .atZone(ZoneId.systemDefault()).toLocalDate()
            // Reminders that share a local day accumulate; two on one day give a two-item list for
            // that date.
            reminders[date] = (reminders[date] ?: emptyList()) +
                    ReminderInfo(millis, isCompleted)
        }
        // A call made before setup only fills the maps, and the cells read them once they are
        // bound.
        if(::binding.isInitialized){
            binding.calendarView.post { binding.calendarView.notifyCalendarChanged() }
        }
    }

    fun onBindingInitialized() {
        if (datasetNeedsUpdate) {
            binding.calendarView.post { binding.calendarView.notifyCalendarChanged() }
            datasetNeedsUpdate = false
        }
    }

    fun bindDate(date: CalendarDay, textView: TextView, selectedView: ConstraintLayout,
                         todayDrawableView: View, containsNotes : View, reminderImgView: ImageView
                       ){
        textView.text = date.date.dayOfMonth.toString()
        // Only days of the displayed month get markers and backgrounds. Days from neighbouring
        // months are dimmed to 40% alpha, and their markers are INVISIBLE so the cell keeps its
        // size.
        if (date.position == DayPosition.MonthDate) {
            textView.visibility = View.VISIBLE
            textView.alpha = 1f

            //Reminders
            val dateReminders = reminders[date.date] ?: emptyList()
            val hasReminders = dateReminders.isNotEmpty()

            // Both checks compare against the clock at bind time; an incomplete reminder whose
            // timestamp equals now exactly is neither overdue nor future.
            val hasOverdue = dateReminders.any { reminder ->
                !reminder.isCompleted && Instant.ofEpochMilli(reminder.timestamp) < Instant.now()
            }

            // This is true for an empty list, but it is only consulted when hasReminders holds.
            val allCompleted = dateReminders.all { it.isCompleted }

            val hasFutureReminders = dateReminders.any { reminder ->
                !reminder.isCompleted && Instant.ofEpochMilli(reminder.timestamp) > Instant.now()
            }

            // Clearing both backgrounds first keeps a background from an earlier bind from
            // remaining.
            todayDrawableView.background = null
            selectedView.background = null

            // Selection outranks reminders, and among reminders overdue beats all-completed, which
            // beats future. For example, one completed and one past incomplete reminder draw the
            // overdue background. If no inner case matches, the background stays cleared.
            when{
                date.date == selectedDate ->
                    selectedView.setBackgroundResource(R.drawable.round_day_selected)
                hasReminders -> {
                    when{
                        hasOverdue -> {
                            selectedView.setBackgroundResource(R.drawable.round_day_overdue)
                        }
                        allCompleted -> {
                            selectedView.setBackgroundResource(R.drawable.round_day_done)
                        }
                        hasFutureReminders -> {
                            selectedView.setBackgroundResource(R.drawable.round_day_has_task)
                        }

                    }

                }
                else -> selectedView.setBackgroundResource(R.drawable.round_day_gray)
            }
            // The reminder icon is hidden for every month day; reminder state is shown only
            // through the background.
            reminderImgView.visibility = View.GONE

            //Notes
            containsNotes.visibility = if (notes[date.date]!= null) View.VISIBLE else View.GONE

        } else {
            textView.visibility = View.VISIBLE
            textView.alpha = .4f
            selectedView.background = null
            containsNotes.visibility = View.INVISIBLE
            reminderImgView.visibility = View.INVISIBLE
        }
    }

    fun configureBinders( daysOfWeek: List<DayOfWeek>){

        // A local class, so the click handler can call selectDate. day is set in each bind before
        // any click can reach it, and clicks on days outside the month are ignored.
        class DayViewContainer(view: View) : ViewContainer(view) {
            lateinit var day:CalendarDay
            val binding = CalendarDayViewBinding.bind(view)
            init {
                view.setOnClickListener {
                    if(day.position == DayPosition.MonthDate){
                        selectDate(day.date)
                    }
                }
            }
        }

        class MonthViewContainer(view: View) : ViewContainer(view) {
            val legendLayout: LinearLayout = CalendarHeaderBinding.bind(view).legendLayout.root
        }

        binding.calendarView.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer = DayViewContainer(view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.binding.calendarDayText
                val selectedView = container.binding.exFiveDayLayout
                val todayView = container.binding.isToday
                textView.text = day.date.dayOfMonth.toString()
                bindDate(day, textView, selectedView, todayView,
                    container.binding.containsNotes, container.binding.calendarDayViewReminder)
            }
        }


        binding.calendarView.monthHeaderBinder = object :
            MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                // The tag marks a header that already has labels, so the labels are written once
                // per container. Each child is cast to TextView and indexed into daysOfWeek, so
                // the legend must hold only TextViews, at most seven.
                if (container.legendLayout.tag == null) {
                    container.legendLayout.tag = month.yearMonth
                    (0 until container.legendLayout.childCount).map { container.legendLayout.getChildAt(it) as TextView }.forEachIndexed { index, child ->
                        child.text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    }
                }
            }
        }
    }
}
