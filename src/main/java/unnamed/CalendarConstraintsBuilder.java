/*
 * Collects the range bounds, the opening month, the first day of the week and a validator, and
 * `build` turns them into a `CalendarConstraints`.
 */
package unnamed;

import android.os.Bundle;

public final class CalendarConstraintsBuilder {
    public static final long MAX_DATE_MILLIS;
    public static final long MIN_DATE_MILLIS;
    public long endMillis;
    public int firstDayOfWeek;
    public long startMillis;
    public Long selectedMillis;
    public DateValidator validator;

    static {
        // Fixed outer limits, computed once at class load: month index 0 of 1900 and month index
        // 11 of 2100.
        MIN_DATE_MILLIS = UtcDates.getTimeInMillis(Month.create(1900, 0)
                .calendar);
        MAX_DATE_MILLIS = UtcDates.getTimeInMillis(Month.create(2100, 11)
                .calendar);
    }

    public final CalendarConstraints build() {
        // Round-trip the validator through a Bundle to get a deep copy
        Bundle business = new Bundle();
        business.putParcelable("DEEP_COPY_VALIDATOR_KEY", this.validator);
        // Each millisecond value is reduced to its `Month`; a null `selectedMillis` gives a null
        // opening month.
        return new CalendarConstraints(Month.fromMillis(this.startMillis), Month.fromMillis(this.endMillis), ((DateValidator) business.getParcelable("DEEP_COPY_VALIDATOR_KEY")), (this.selectedMillis == null ? null : Month.fromMillis(((long) this.selectedMillis))), this.firstDayOfWeek);
    }
}
