/*
 * Runs as a foreground service showing the notification held in the static foregroundNotification
 * field. That field has to be set before the service is started; if it is null, the service stops
 * itself at once and never enters the foreground. foregroundRunning becomes true after
 * startForeground and false in onDestroy.
 */
package org.zentetra.media;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service that shows the prepared download notification and keeps
 * the process in the foreground while it runs.
 */
public final class DownloadService extends Service {

    public static volatile Notification foregroundNotification;
    public static volatile boolean foregroundRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The volatile field is read once into a local, so the null check and startForeground use
        // the same value.
        Notification notification = foregroundNotification;
        if (notification == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // On Android 10 (Q) and newer, the three-argument startForeground also declares the
        // data-sync service type. Older releases use the two-argument form. Both use notification
        // ID 7000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(7000, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        else
            startForeground(7000, notification);
        foregroundRunning = true;

        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        // The system's foreground time limit was reached: leave the
        // foreground state and stop the service.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        foregroundRunning = false;
        super.onDestroy();
    }
}
