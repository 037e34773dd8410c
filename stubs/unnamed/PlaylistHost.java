/*
 * Stands in for media3 HLS's playlist tracker that owns one PlaylistTracker per variant, found
 * under each of the variant's URLs, the primary URL that playback follows and its latest
 * playlist.
 */
package unnamed;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;

public class PlaylistHost {
    public final ImmutableList<MasterPlaylist> variants;
    public final HashMap<Uri, PlaylistTracker> playlistTrackers = new HashMap<>();
    public Uri primarySource;
    public MediaPlaylist currentPlaylist;

    public PlaylistHost(List<MasterPlaylist> variants, boolean allowRetries) {
        this.variants = ImmutableList.copyOf(variants);
        for (MasterPlaylist variant : variants) {
            PlaylistTracker tracker = new PlaylistTracker(this, variant, allowRetries);
            for (Uri url : variant.urls.values()) {
                playlistTrackers.put(url, tracker);
            }
        }
        this.primarySource = variants.get(0).getSelectedUrl();
    }

    // A live playlist asks the new URL for the segments after the last one loaded.
    public Uri resolveFallbackUrl(Uri url) {
        MediaPlaylist current = currentPlaylist;
        if (current == null || !current.isLiveStream) {
            return url;
        }
        return url.buildUpon().appendQueryParameter("_HLS_msn", Long.toString(current.nextMediaSequence)).build();
    }

    // The new primary's playlist is loaded afresh.
    public void onPrimaryChanged(boolean isLogout, Uri url) {
        primarySource = url;
        currentPlaylist = null;
    }
}
