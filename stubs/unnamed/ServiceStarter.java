/*
 * Stand-in for androidx.core's ContextCompat.startForegroundService: starts a service that has to
 * enter the foreground (API 26 and later).
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
