/*
 * Keeps per-URL load state for a master playlist's variants and handles load errors by excluding a
 * URL for a while and switching to another key or source. Each PlaylistState is stored under its
 * Uri in bundles, and every lookup first requires that Uri to be present. onPlaylistLoadError sets
 * the exclusion deadline and tries excludeAndSwitch within this tracker. If that is skipped or
 * fails and the failed URL is the owner's primary, it moves the owner's primary to the first
 * variant that is not excluded. Deadlines use SystemClock.elapsedRealtime, so wall-clock changes
 * do not affect them.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import android.net.Uri;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class PlaylistTracker {
    public final PlaylistHost owner;
    public final MasterPlaylist masterPlaylist;
    public final HashMap bundles;
    public final boolean allowRetries;

    public PlaylistTracker(PlaylistHost owner, MasterPlaylist masterPlaylist, boolean allowRetries) {
        this.owner = owner;
        this.masterPlaylist = masterPlaylist;
        HashMap bundlesByUri = new HashMap();
        Iterator iterator = masterPlaylist.getVariants().keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Uri uri = (Uri) masterPlaylist.urls.get(key);
            Objects.requireNonNull(uri);
            // Keys that resolve to the same Uri share one map slot, and the later key's state
            // replaces the earlier one.
            bundlesByUri.put(uri, new PlaylistState(this.owner, uri, key));
        }
        this.bundles = bundlesByUri;
        this.allowRetries = allowRetries;
    }

    /**
     * Returns false only when the failed URL is the owner's primary, or there is no primary, and
     * every variant's selected URL is still excluded; otherwise it returns true.
     */
    public final boolean onPlaylistLoadError(Uri permanentUrl, long fallbackDelayMs, String targetKey) {
        HashMap bundles = this.bundles;
        Preconditions.checkState(bundles.containsKey(permanentUrl));
        PlaylistState state = (PlaylistState) bundles.get(permanentUrl);
        Objects.requireNonNull(state);
        // E.g. a 5000 ms delay at elapsed time 100000 keeps the URL excluded through 105000 ms
        // inclusive.
        state.excludeUntilMs = SystemClock.elapsedRealtime() + fallbackDelayMs;
        PlaylistHost owner = this.owner;
        MediaPlaylist current = owner.currentPlaylist;
        // Since && binds tighter than ||, a live playlist with no target key skips
        // excludeAndSwitch entirely; otherwise a successful switch returns true at once.
        if (current != null && current.isLiveStream && targetKey == null || !excludeAndSwitch(targetKey, false)) {
            Uri primary = owner.primarySource;
            // The first variant in list order whose selected URL is not excluded becomes the new
            // primary, and its tracker is pointed at the owner's fallback URL.
            if (primary == null || permanentUrl.equals(primary)) {
                ImmutableList variantList = owner.variants;
                long now = SystemClock.elapsedRealtime();
                for (int i = 0; i < variantList.size(); i++) {
                    Uri variantUrl = ((MasterPlaylist) variantList.get(i)).getSelectedUrl();
                    PlaylistTracker tracker = (PlaylistTracker) owner.playlistTrackers.get(variantUrl);
                    Objects.requireNonNull(tracker);
                    if (!tracker.isExcluded(variantUrl, now)) {
                        owner.primarySource = variantUrl;
                        tracker.updatePlaylistUrl(variantUrl, owner.resolveFallbackUrl(variantUrl));
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    public final MediaPlaylist getLatestPlaylist(Uri permanentUrl) {
        HashMap bundles = this.bundles;
        Preconditions.checkState(bundles.containsKey(permanentUrl));
        PlaylistState state = (PlaylistState) bundles.get(permanentUrl);
        Objects.requireNonNull(state);
        return state.snapshot;
    }

    public final boolean isExcluded(Uri permanentUrl, long nowMs) {
        HashMap bundles = this.bundles;
        Preconditions.checkState(bundles.containsKey(permanentUrl));
        PlaylistState state = (PlaylistState) bundles.get(permanentUrl);
        Objects.requireNonNull(state);
        // The comparison is inclusive, so a URL is still excluded at the exact deadline
        // millisecond; a deadline of 0 counts as not excluded once the clock is past 0.
        return nowMs <= state.excludeUntilMs;
    }

    public final void updatePlaylistUrl(Uri permanentUrl, Uri newUrl) {
        HashMap bundles = this.bundles;
        Preconditions.checkState(bundles.containsKey(permanentUrl));
        PlaylistState state = (PlaylistState) bundles.get(permanentUrl);
        Objects.requireNonNull(state);
        state.setUrl(newUrl);
    }

    public final void selectVariant(boolean keepCurrentUrl, Uri permanentUrl) {
        HashMap bundles = this.bundles;
        Preconditions.checkState(bundles.containsKey(permanentUrl));
        PlaylistState state = (PlaylistState) bundles.get(permanentUrl);
        Objects.requireNonNull(state);
        // When keepCurrentUrl is true, the effective URL is applied again; otherwise the original URL is
        // restored.
        state.setUrl(keepCurrentUrl ? state.getEffectiveUrl() : state.originalUrl);
    }

    /**
     * Returns false only when no key is given and every state either holds the selected key or is
     * still excluded.
     */
    public final boolean excludeAndSwitch(String targetKey, boolean isLogout) {
        long now = SystemClock.elapsedRealtime();
        MasterPlaylist masterPlaylist = this.masterPlaylist;
        HashMap bundles = this.bundles;
        if (targetKey == null) {
            // Pick the first key of a bundle that is neither selected nor excluded.
            for (PlaylistState state : (Collection<PlaylistState>) bundles.values()) {
                if (!state.keys.contains(masterPlaylist.selectedKey) && now > state.excludeUntilMs) {
                    targetKey = (String) state.keys.iterator().next();
                    break;
                }
            }
        } else {
            for (PlaylistState state : (Collection<PlaylistState>) bundles.values()) {
                if (state.keys.contains(targetKey)) {
                    // A named key clears the exclusion of every state that holds it, so switching
                    // to it works even if its URL was just excluded.
                    state.excludeUntilMs = 0L;
                }
            }
        }
        if (targetKey != null) {
            Uri oldUrl = masterPlaylist.getSelectedUrl();
            Preconditions.checkState(masterPlaylist.urls.containsKey(targetKey));
            masterPlaylist.selectedKey = targetKey;
            Uri newUrl = masterPlaylist.getSelectedUrl();
            PlaylistHost owner = this.owner;
            // The owner is told of the new URL only when the URL being left was its primary.
            if (oldUrl.equals(owner.primarySource)) {
                owner.onPrimaryChanged(isLogout, newUrl);
            }
            PlaylistState oldState = (PlaylistState) bundles.get(oldUrl);
            Objects.requireNonNull(oldState);
            PlaylistState newState = (PlaylistState) bundles.get(newUrl);
            Objects.requireNonNull(newState);
            // The refresh-pending flag moves from the old state to the new one and is copied
            // before it is cleared.
            newState.needsRefresh = oldState.needsRefresh;
            oldState.needsRefresh = false;
            return true;
        }
        return false;
    }
}
