/*
 * Stand-in for media3's MediaLibraryService: a Service that hands its session to connecting
 * controllers (h, media3's onGetSession) and browsers (l, the library's onGetSession) and shows
 * the media notification for that session's player. Controllers in this process find a running
 * service through RUNNING or by binding to it.
 */
package androidx.media3.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import unnamed.ControllerInfo;
import unnamed.MediaItem;
import unnamed.PlayerImpl;
import unnamed.PlayerListener;
import unnamed.SessionHolder;

public abstract class MediaLibraryService extends Service {
    public static final String CHANNEL_ID = "default_channel_id";
    public static final int NOTIFICATION_ID = 1001;
    /** Running services by class name, set in onCreate and cleared in onDestroy. */
    public static final Map<String, MediaLibraryService> RUNNING = new HashMap<>();

    public SessionHolder notifiedSession;

    /** The binder a controller in this process gets: it leads to the service itself. */
    public final class LocalBinder extends Binder {
        public MediaLibraryService service() {
            return MediaLibraryService.this;
        }
    }

    public abstract SessionHolder h(ControllerInfo controllerInfo);

    public abstract SessionHolder l(ControllerInfo browserInfo);

    @Override
    public void onCreate() {
        super.onCreate();
        RUNNING.put(getClass().getName(), this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        RUNNING.remove(getClass().getName(), this);
        notifiedSession = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    /** A controller's connection: the session it gets, or null to reject it. */
    public SessionHolder connect(ControllerInfo controller) {
        SessionHolder session = controller.browser ? l(controller) : h(controller);
        if (session != null && session != notifiedSession) {
            notifiedSession = session;
            session.getSession().listeners.add(new PlayerListener() {
                @Override
                public void onEvents(PlayerImpl player) {
                    updateNotification(session);
                }
            });
            updateNotification(session);
        }
        return session;
    }

    /**
     * Shows the current item while there is one; the service is in the foreground only while it
     * plays. A tap opens the session activity.
     */
    public void updateNotification(SessionHolder session) {
        PlayerImpl player = session.getSession();
        MediaItem item = player.getCurrentMediaItem();
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (item == null || player.released) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Now playing", NotificationManager.IMPORTANCE_LOW));
        }
        CharSequence title = item.mediaMetadata.title != null ? item.mediaMetadata.title : item.mediaId;
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(item.mediaMetadata.artist)
                .setContentIntent(session.sessionActivity)
                .setOngoing(player.isPlaying())
                .build();
        if (player.isPlaying()) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(STOP_FOREGROUND_DETACH);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
}
