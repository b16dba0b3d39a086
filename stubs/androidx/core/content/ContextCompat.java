// Stand-in for androidx.core.content.ContextCompat: hands on to the platform Context.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static java.util.concurrent.Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static void startForegroundService(Context context, android.content.Intent intent) {
        context.startForegroundService(intent);
    }

    public static boolean startActivities(Context context, android.content.Intent[] intents) {
        context.startActivities(intents);
        return true;
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static java.io.File getNoBackupFilesDir(Context context) {
        return context.getNoBackupFilesDir();
    }

    public static android.content.Context createDeviceProtectedStorageContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    public static void registerReceiver(Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags == RECEIVER_EXPORTED ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    }

    public static final int RECEIVER_VISIBLE_TO_INSTANT_APPS = 0x1;
    public static final int RECEIVER_EXPORTED = 0x2;
    public static final int RECEIVER_NOT_EXPORTED = 0x4;
}
