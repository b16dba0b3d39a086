package com.valrarix.notepad.scanner;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import com.valrarix.notepad.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Display labels for scan cards — a date plus a page count, and a byte size.
 */
final class ScanFormat {

    private static final String SEPARATOR = " · ";

    private ScanFormat() {
    }

    /** Today scans show a time, older ones a date, older years a date with the year. */
    public static String date(Context context, long millis) {
        if (DateUtils.isToday(millis)) {
            String time = DateFormat.getTimeFormat(context).format(new Date(millis));
            return context.getString(R.string.scanner_today_time, time);
        }

        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is compared against the device calendar, so a scan from late last year shows
        // its year even if it is only days old.
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);

        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | (sameYear
                ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR);
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /** Builds "A · B · C", skipping any empty segment — so a missing page count leaves no stray dot. */
    public static String join(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are both skipped, so join(null, "") returns an empty string.
            if (part == null || part.isEmpty()) continue;
            if (out.length() > 0) out.append(SEPARATOR);
            out.append(part);
        }
        return out.toString();
    }

    /** The card's line: the date, plus the page count when there is more than one page. */
    public static String listMeta(Context context, Scan scan) {
        // A single-page scan shows only the date; passing null for pages relies on join skipping
        // it.
        return join(date(context, scan.createdTime),
                scan.pageCount > 1 ? pages(context, scan.pageCount) : null);
    }

    public static String pages(Context context, int count) {
        return context.getResources().getQuantityString(R.plurals.scanner_pages, count, count);
    }

    public static String size(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }
}
