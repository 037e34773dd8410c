/*
 * Builds the media-browser tree that a media session exposes. A JSON file in the service's files
 * directory is parsed into sections of tracks, and those sections become folder items and playable
 * track items. Ids of the form "track:<section>:<track>" are resolved back to a section and a
 * track index. loadAutoLibrary keeps the parsed list in cached and the file's modification time in
 * lastModified, so resolveTrack, resolveMediaItems and resolveMediaItem reread the file only after
 * it changes. build separately checks that cached names a period of the Timeline held in source
 * before wrapping this object in StreamMetadata.
 */
package unnamed;

import android.util.Pair;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.FilesKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zentetra.media.PlaybackService;

public final class AutoMediaLibrary {
    /**
     * Modification time of the last file parsed; if the next load sees the same value, it returns
     * cached without parsing.
     */
    public long lastModified;
    /**
     * build casts this to Timeline and loadAutoLibrary casts it to PlaybackService, so it must
     * hold the type that the called method expects.
     */
    public Object source;
    /**
     * Holds either the section list parsed by loadAutoLibrary or the period uid that build checks
     * against the timeline.
     */
    public Object cached;

    /**
     * Starts with an empty timeline and nothing cached.
     */
    public AutoMediaLibrary() {
        lastModified = 0L;
        source = Timeline.EMPTY;
        cached = null;
    }

    /**
     * Builds a browsable, non-playable folder item with only an id and a title. It has no local
     * configuration, so resolveMediaItems sends it through resolveTrack and drops it unless its id
     * is a track id.
     */
    public static MediaItem createMediaItem(String mediaId, String title) {
        ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
        DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
        LiveConfigurationBuilder live = new LiveConfigurationBuilder();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        MediaMetadataBuilder metadata = new MediaMetadataBuilder();
        metadata.title = title;
        metadata.isBrowsable = Boolean.TRUE;
        metadata.isPlayable = Boolean.FALSE;
        metadata.mediaType = 20;
        MediaMetadata mediaMetadata = new MediaMetadata(metadata);
        Preconditions.checkState(drm.licenseUri == null || drm.scheme != null);
        return new MediaItem(mediaId, new ClippingConfiguration(clipping), null, new LiveConfiguration(live), mediaMetadata, requestMetadata);
    }

    /**
     * Builds a playable item whose id encodes both ids: section "rock" and track "42" give
     * "track:rock:42", which resolveTrack parses back. Ids containing ':' break that round trip,
     * because the section id is cut at the first ':' and the track id at the last.
     */
    public static MediaItem createTrackMediaItem(AutoMediaSection section, AutoMediaTrack track) {
        ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
        DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
        List streamKeys = Collections.EMPTY_LIST;
        ImmutableList subtitles = ImmutableList.of();
        LiveConfigurationBuilder live = new LiveConfigurationBuilder();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        String mediaId = "track:" + section.id + ":" + track.id;
        String path = track.path;
        final Uri uri;
        // Plain file system paths are turned into file:// URIs.
        if (!path.startsWith("content://") && !path.startsWith("file://")) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = Uri.parse(path);
        }
        MediaMetadataBuilder metadata = new MediaMetadataBuilder();
        metadata.title = track.title;
        metadata.artist = track.artist;
        metadata.albumTitle = track.album;
        metadata.isBrowsable = Boolean.FALSE;
        metadata.isPlayable = Boolean.TRUE;
        metadata.mediaType = 1;
        MediaMetadata mediaMetadata = new MediaMetadata(metadata);
        Preconditions.checkState(drm.licenseUri == null || drm.scheme != null);
        // A DRM configuration is attached only when a scheme was set on the builder; stream keys
        // and subtitles are empty.
        LocalConfiguration localConfiguration = new LocalConfiguration(uri, null, drm.scheme != null ? new DrmConfiguration(drm) : null, null, streamKeys, null, subtitles, -9223372036854775807L);
        return new MediaItem(mediaId, new ClippingConfiguration(clipping), localConfiguration, new LiveConfiguration(live), mediaMetadata, requestMetadata);
    }

    /**
     * When the timeline is non-empty, a non-null cached value must be one of its period uids, or
     * checkArgument throws before StreamMetadata is built.
     */
    public StreamMetadata build() {
        if (!((Timeline) source).isEmpty()) {
            Object periodUid = this.cached;
            if (periodUid != null) {
                Preconditions.checkArgument(((Timeline) source).getIndexOfPeriod(periodUid) != -1);
            }
        }
        return new StreamMetadata(this);
    }

    /**
     * Returns the first section whose id matches and the index of the first matching track in it.
     * It returns null for an id without the "track:" prefix, an unknown section or an unknown
     * track.
     */
    public Pair resolveTrack(String mediaId) {
        if (!PrefixMatchBase.hasPrefix(mediaId, "track:")) {
            return null;
        }
        // For "track:rock:42", rest is "rock:42", so sectionId becomes "rock" and trackId becomes
        // "42".
        String rest = StringsKt.substringAfter(mediaId, "track:", mediaId);
        int separator = rest.indexOf(':', 0);
        String sectionId = separator == -1 ? rest : rest.substring(0, separator);
        String trackId = StringsKt.substringAfterLast(rest, ':', rest);
        // Goes through loadAutoLibrary, so every lookup sees the file's latest contents.
        Iterator sections = this.loadAutoLibrary().iterator();
        AutoMediaSection section = null;
        while (true) {
            if (!sections.hasNext()) {
                break;
            }

            Object candidate = sections.next();
            if (((AutoMediaSection) candidate).id.equals(sectionId)) {
                section = (AutoMediaSection) candidate;
                break;
            }
        }
        if (section == null) {
            return null;
        }

        int index = 0;
        Iterator tracks = section.tracks.iterator();
        while (true) {
            if (!tracks.hasNext()) {
                // Marks the track as not found, so the check below returns null instead of an
                // index past the end of the list.
                index = -1;
                break;
            }

            Object track = tracks.next();
            if (((AutoMediaTrack) track).id.equals(trackId)) {
                break;
            }

            ++index;
        }
        if (index < 0) {
            return null;
        }

        return new Pair(section, index);
    }

    /**
     * Items that already carry a local configuration pass through unchanged; the others are
     * rebuilt from their track id. Items that cannot be resolved are dropped, so the returned list
     * can be shorter than the input. The returned future is already complete.
     */
    public ListenableFuture resolveMediaItems(LibrarySession session, ControllerInfo browser, List mediaItems) {
        ArrayList items = new ArrayList<>();
        for (MediaItem mediaItem : (List<MediaItem>) mediaItems) {
            if (mediaItem.localConfiguration == null) {
                Pair track = resolveTrack(mediaItem.mediaId);
                if (track != null) {
                    AutoMediaSection section = (AutoMediaSection) track.first;
                    int index = ((Number) track.second).intValue();
                    mediaItem = createTrackMediaItem(section, (AutoMediaTrack) section.tracks.get(index));
                } else {
                    mediaItem = null;
                }
            }
            if (mediaItem != null) {
                items.add(mediaItem);
            }
        }
        return Futures.immediateFuture(new ArrayList<>(items));
    }

    public ListenableFuture resolveMediaItem(LibrarySession session, ControllerInfo browser, String mediaId) {
        Object section;
        Pair track = this.resolveTrack(mediaId);
        if (track == null) {
            // An unknown id is answered with error code -3 inside a completed future, not with a
            // failed future.
            return Futures.immediateFuture(LibraryResult.ofError(-3));
        }
        section = track.first;
        MediaItem mediaItem = AutoMediaLibrary.createTrackMediaItem(
                (AutoMediaSection) section,
                (AutoMediaTrack) (((AutoMediaSection) section).tracks).get(((Number) track.second).intValue()));
        LibraryResult.verifyMediaItem(mediaItem);
        // The rebuilt item is verified and then wrapped in a result with code 0 and the current
        // elapsed realtime.
        return Futures.immediateFuture(new LibraryResult(0,
                SystemClock.elapsedRealtime(),
                null,
                null,
                mediaItem,
                2));
    }

    /**
     * A browser's children of a node (media3's onGetChildren): the sections as folders under
     * "root", a section's tracks under the section's id, nothing under any other id.
     */
    public ListenableFuture getChildren(LibrarySession session, ControllerInfo browser, String parentId) {
        ArrayList items = new ArrayList<>();
        for (AutoMediaSection section : (List<AutoMediaSection>) loadAutoLibrary()) {
            if (parentId.equals("root")) items.add(createMediaItem(section.id, section.title));
            else if (section.id.equals(parentId))
                for (Object track : section.tracks) items.add(createTrackMediaItem(section, (AutoMediaTrack) track));
        }
        return Futures.immediateFuture(new LibraryResult(0, SystemClock.elapsedRealtime(), null, null, ImmutableList.copyOf(items), 3));
    }

    /**
     * Reads auto_library.json, expecting an object with a "sections" array. Each section has "id",
     * "title" and an "items" array of tracks with "id", "title", "path" and optional "artist" and
     * "album". A missing file returns an empty list without touching the cache.
     */
    public List loadAutoLibrary() {
        File file = new File(((PlaybackService) this.source).getFilesDir(), "auto_library.json");
        List sections = EmptyList.INSTANCE;
        if (!file.isFile()) {
            return sections;
        }
        // An unchanged modification time means the cached list is still current.
        if (file.lastModified() == this.lastModified) {
            return (List) this.cached;
        }
        try {
            JSONArray sectionArray = new JSONObject(FilesKt.readText(file, Charsets.UTF_8)).getJSONArray("sections");
            IntRange sectionIndices = RangesKt.until(0, sectionArray.length());
            ArrayList parsedSections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sectionIndices, 10));
            Iterator sectionIterator = sectionIndices.iterator();
            while (sectionIterator.hasNext()) {
                JSONObject sectionJson = sectionArray.getJSONObject(((IntProgressionIterator) sectionIterator).nextInt());
                JSONArray items = sectionJson.getJSONArray("items");
                String sectionId = sectionJson.getString("id");
                String sectionTitle = sectionJson.getString("title");
                IntRange itemIndices = RangesKt.until(0, items.length());
                ArrayList tracks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemIndices, 10));
                Iterator itemIterator = itemIndices.iterator();
                while (itemIterator.hasNext()) {
                    JSONObject trackJson = items.getJSONObject(((IntProgressionIterator) itemIterator).nextInt());
                    String trackId = trackJson.getString("id");
                    String trackTitle = trackJson.getString("title");
                    String artist = trackJson.optString("artist");
                    String album = trackJson.optString("album");
                    String path = trackJson.getString("path");
                    // optString gives an empty string for a missing artist or album, and that
                    // empty string is stored as null.
                    tracks.add(new AutoMediaTrack(trackId, trackTitle, (artist.length() == 0 ? null : artist), (album.length() == 0 ? null : album), path));
                }
                parsedSections.add(new AutoMediaSection(sectionId, sectionTitle, tracks));
            }
            sections = parsedSections;
        } catch (Exception e) {
            // An unreadable library file is treated as an empty library.
        }
        // The result is cached even when parsing failed, so a broken file is not reparsed until
        // its modification time changes.
        this.cached = sections;
        this.lastModified = file.lastModified();
        return (List) this.cached;
    }

    /**
     * Leaves every field at its Java default: lastModified 0, source and cached null.
     */
    public AutoMediaLibrary(int i) {}
}
