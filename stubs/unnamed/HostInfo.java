/* Stand-in for media3's MediaMetricsListener: a playback session of the platform's media metrics service. */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

public final class HostInfo {
    public final PlaybackSession session;

    HostInfo(PlaybackSession session) {
        this.session = session;
    }

    // Null where the service is missing.
    public static HostInfo create(Context context) {
        MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        return manager == null ? null : new HostInfo(manager.createPlaybackSession());
    }

    public LogSessionId getLogSessionId() {
        return session.getSessionId();
    }
}
