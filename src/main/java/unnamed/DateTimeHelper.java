/*
 * Static month helpers for a calendar: a localized month-and-year title pattern, the first day of
 * a month as its selection, and a span of months around a given month.
 */
package unnamed;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Month helpers of the calendar tab (SetupCalendar2): the title format, the day selected when a
 * month scrolls in, and the range of months the calendar offers.
 */
public final class DateTimeHelper {
    /**
     * The span runs from 100 months before to 100 months after the given month, which is 201
     * months counting that month.
     */
    private static final int MONTHS_AROUND = 100;

    private DateTimeHelper() {
    }

    /**
     * "LLLL" is the standalone full month name, the form used when the month stands alone in a
     * title.
     */
    public static DateTimeFormatter monthTitleFormatter() {
        return DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault());
    }

    /** The first day of a month other than the current one. */
    public static LocalDate dateToSelect(YearMonth month) {
        return month.atDay(1);
    }

    public static YearMonth startMonthOf(YearMonth current) {
        return current.minusMonths(MONTHS_AROUND);
    }

    public static YearMonth endMonthOf(YearMonth current) {
        return current.plusMonths(MONTHS_AROUND);
    }
}
