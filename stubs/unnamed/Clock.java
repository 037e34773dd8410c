/*
 * Stand-in for media3's Clock: the elapsed real time the player measures its position with.
 */
package unnamed;

import android.os.SystemClock;

public final class Clock {
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
