/*
 * Static one-line wrappers around Android and java.nio calls: an instant-app check, creation and
 * tuning of notification channels, a seek bar minimum, a widget pin request and symbolic link
 * creation. Each wrapped platform call was added in API level 26, so these helpers fail on older
 * devices unless the caller checks the SDK version first.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.SeekBar;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class AndroidApiCompat2 {
    public static boolean isInstantApp(String str, PackageManager packageManager) {
        return packageManager.isInstantApp(str);
    }

    public static void setLowImportance(NotificationChannel notificationChannel) {
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createReminderChannel() {
        // Changing a channel id creates a new channel on the
        // device and leaves the user's settings under the old id.
        return new NotificationChannel("reminder_notifications", "Reminder Alarms", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static NotificationChannel basicProgressChannel() {
        // The same string serves as both the channel id and the name the user sees.
        return new NotificationChannel("Control Panel", "Control Panel", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static NotificationChannel createPinsChannel() {
        return new NotificationChannel("pins_notification", "Pins", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setPinsDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Notes, Lists, Folders");
    }

    public static void disableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(false);
    }

    public static void setMinProgress(SeekBar seekBar) {
        // Sets the bar's lower bound to 10, so progress ranges from 10 up to the bar's maximum.
        seekBar.setMin(10);
    }

    public static boolean requestPinWidget(AppWidgetManager appWidgetManager, ComponentName componentName, PendingIntent pendingIntent) {
        // Passes no extras bundle. The result is false when the launcher does not support pinning,
        // and the PendingIntent is sent only if the widget actually gets pinned.
        return appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
    }

    public static void createSymbolicLink(Path path, Path path2, FileAttribute[] fileAttributeArr) throws IOException {
        // Creates the link at path, pointing to path2. It throws if path already exists or the
        // file system cannot create links.
        Files.createSymbolicLink(path, path2, fileAttributeArr);
    }
}
