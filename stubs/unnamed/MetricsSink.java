/* Stand-in for media3's PlayerId: the log session id the player's events are reported under. */
package unnamed;

import android.media.metrics.LogSessionId;

public class MetricsSink {
    public LogSessionId logSessionId;

    public void setLogSessionId(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
