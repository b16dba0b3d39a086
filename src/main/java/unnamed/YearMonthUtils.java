/*
 * Drops the day from a date and keeps its year and month. A null date throws NullPointerException.
 */
package unnamed;

import java.time.LocalDate;
import java.time.YearMonth;

public abstract class YearMonthUtils {
   public static final YearMonth toYearMonth(LocalDate date) {
      date.getClass();
      YearMonth month = YearMonth.of(date.getYear(), date.getMonth());
      month.getClass();
      return month;
   }
}
