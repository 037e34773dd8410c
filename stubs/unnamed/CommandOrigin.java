/*
 * Stand-in for media3's MediaNotificationManager: it runs its work on the main thread (n) and knows
 * the sessions' controllers (j); it shows no notification (i).
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class CommandOrigin {
    public final Executor n = new Handler(Looper.getMainLooper())::post;
    public final i3 j = new i3();

    // A session shows a notification once a controller of it is known.
    public boolean f(ph0 session) {
        return j.v(session) != null;
    }

    public void i(Object session, boolean startInForeground) {
    }
}
