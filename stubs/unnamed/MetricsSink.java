/* Stand-in for media3's PlayerId.LogSessionIdApi31: the log session id a player's events are reported under (none are here). */
package unnamed;

import android.media.metrics.LogSessionId;

public class MetricsSink {
    public void setLogSessionId(LogSessionId logSessionId) {
    }
}
