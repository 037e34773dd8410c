/* Notification channels and the permission to post notifications. */
package unnamed;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Creates (or renames) the "downloads" channel for progress, kept quiet, and the
     * "downloads_done" channel for finished downloads. Channels exist from API 26.
     */
    public static void createChannels(Context context, NotificationLabels labels) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        context.getSystemService(NotificationManager.class).createNotificationChannels(List.of(
                new NotificationChannel("downloads", labels.channelProgress, NotificationManager.IMPORTANCE_LOW),
                new NotificationChannel("downloads_done", labels.channelDone, NotificationManager.IMPORTANCE_DEFAULT)));
    }

    /** From API 33 posting needs POST_NOTIFICATIONS; before, only that notifications are on. */
    public static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return PermissionCompat.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
