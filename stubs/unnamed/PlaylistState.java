/*
 * Stands in for media3 HLS's per-URL playlist bundle: the URL it was made for and the one it loads
 * now, the pathway keys it serves, the exclusion deadline, the latest loaded playlist and whether
 * a reload is pending.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public final class PlaylistState {
    public final Uri originalUrl;
    public final Set<String> keys;
    public Uri url;
    public long excludeUntilMs;
    public MediaPlaylist snapshot;
    public boolean needsRefresh;

    public PlaylistState(PlaylistHost owner, Uri url, String key) {
        this.originalUrl = url;
        this.url = url;
        this.keys = Collections.singleton(key);
    }

    public Uri getEffectiveUrl() {
        return url;
    }

    // The playlist is loaded from the new URL on the next refresh.
    public void setUrl(Uri url) {
        this.url = url;
        this.needsRefresh = true;
    }
}
