/*
 * Runnable that calls one of three static SetupCalendar2 steps on the stored calendar, chosen by
 * the integer given at construction, so one class can serve as several callbacks.
 */
package unnamed;

import com.valrarix.notepad.calendar.SetupCalendar2;

public final class CalendarTask implements Runnable {
    public final int action;
    public final SetupCalendar2 calendar;

    public CalendarTask(SetupCalendar2 calendar, int i) {
        this.action = i;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SetupCalendar2.startSetup(this.calendar);
                return;
            case 1:
                SetupCalendar2.continueSetup(this.calendar);
                return;
            // Any action other than 0 or 1, negative values included, runs finishSetup.
            default:
                SetupCalendar2.finishSetup(this.calendar);
                return;
        }
    }
}
