/*
 * Records in a shared static flag whether the app's task was removed while this started service
 * was running. Each start clears the flag, and task removal sets it and stops the service; binding
 * is not supported.
 */
package com.unity3d.ads.adplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdTaskRemovalDetectionService extends Service {

    public static final AtomicBoolean taskRemoved = new AtomicBoolean(false);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        taskRemoved.set(false);
        // START_NOT_STICKY means the system does not restart this service on its own after killing
        // the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        taskRemoved.set(true);
        stopSelf();
    }
}
