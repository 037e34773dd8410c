/* Stand-in for androidx.core's NotificationManagerCompat: posts through the system NotificationManager. */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster {

    public final NotificationManager manager;

    public NotificationPoster(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    /** A later post with the same id replaces the shown notification. */
    public void post(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
