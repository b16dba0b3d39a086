/*
 * Gathers one-line static wrappers around Android platform and JDK calls (notification channels,
 * canvas clipping, StrictMode, text justification, `java.nio.file`, `java.time.YearMonth`), along
 * with two empty methods.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;
import android.text.Layout;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.time.YearMonth;

public abstract class ApiCompatKt {
    public static YearMonth previousMonth(YearMonth yearMonth) {
        // `YearMonth.minusMonths` rolls the year, so month 1 of a year gives month 12 of the year
        // before.
        return yearMonth.minusMonths(1L);
    }

    public static void noOp() {
    }

    public static NotificationChannel createEveningChannel() {
        // The channel id and user-visible name are fixed here; only `createPlanChannel` lets the
        // caller choose the name.
        return new NotificationChannel("evening_reminders", "Plan Your Day", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been registered on the manager.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createPlanChannel(String str) {
        return new NotificationChannel("plan_your_day_channel", str, NotificationManager.IMPORTANCE_HIGH);
    }

    public static YearMonth nextMonth(YearMonth yearMonth) {
        return yearMonth.plusMonths(1L);
    }

    public static void noOpAlternate() {
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void setJustificationInterWord(TextView textView) {
        // TextView.setJustificationMode requires API 26.
        textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    public static void deleteIfExists(Path path) throws IOException {
        // The boolean result of `Files.deleteIfExists` is dropped; a missing file is not an error,
        // but I/O failures still throw.
        Files.deleteIfExists(path);
    }

    public static void createDirectories(Path path, FileAttribute[] fileAttributeArr) throws IOException {
        // Creates any missing parent directories too; an existing directory is not an error.
        Files.createDirectories(path, fileAttributeArr);
    }
}
