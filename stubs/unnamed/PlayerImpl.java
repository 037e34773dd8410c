/*
 * Stand-in for media3's ExoPlayer: a plain stand-in for a renderer. It holds the playlist, the
 * current index, the playback state (1 idle, 2 buffering, 3 ready, 4 ended), playWhenReady, a
 * position that moves while playing (elapsed clock time x speed, clamped to the duration),
 * volume, speed, repeat mode, track-selection parameters, the current item's tracks and the
 * listeners. It decodes nothing: durations and tracks of local items (file/content) are read with
 * MediaMetadataRetriever, other items stay of unknown length. It is also the player a
 * SurfaceListener feeds surfaces to, and the player of its analytics collector (metrics), which a
 * metrics listener joins (TaskDispatcher kind 8). The cues of a selected SRT or WebVTT subtitle
 * track are read from its file and told to the listeners as the position enters and leaves them.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Applies every change at once on the calling thread. Each mutator first reads isPlaying and the
 * current item, then changes the playlist or transport fields, then calls changed. changed
 * re-anchors the position clock, reschedules the end and cue checks on the handler, and tells the
 * listeners. Unlike ExoPlayer, no playback thread or decoder runs: load reads metadata and reaches
 * ready, ended or idle before it returns. Listeners are called directly from within the mutating
 * call.
 */
public class PlayerImpl {
    public static final long TIME_UNSET = -9223372036854775807L;

    /** The playback state and the error that stopped playback, if any. */
    public static final class State {
        public int state = 1;
        public PlaybackError error;
    }

    /** The tracks of the current item, as media3's Tracks. */
    public static final class CurrentTracks {
        public static final CurrentTracks EMPTY = new CurrentTracks(ImmutableList.of());
        public final ImmutableList<TrackGroupInfo> groups;

        public CurrentTracks(ImmutableList<TrackGroupInfo> groups) {
            this.groups = groups;
        }
    }

    /** What the retriever found out about one item. */
    static final class ItemInfo {
        long durationMs = TIME_UNSET;
        List<TrackGroup> groups = new ArrayList<>();
        int width;
        int height;
        int rotation;
        final Map<TrackGroup, List<Cue>> cues = new IdentityHashMap<>();
    }

    /** One cue of a subtitle file: from startMs up to endMs it shows text. */
    static final class Cue {
        final long startMs;
        final long endMs;
        final String text;

        Cue(long startMs, long endMs, String text) {
            this.startMs = startMs;
            this.endMs = endMs;
            this.text = text;
        }
    }

    public final Context context;
    public final PlayerBuilder builder;
    public final Looper looper;
    public final Handler handler;
    public final Clock clock = new Clock();
    public final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    public final Supplier<Integer> audioSessionId;
    public final State playbackState = new State();
    public final ArrayList<MediaItem> items = new ArrayList<>();
    public final Map<MediaItem, ItemInfo> infos = new IdentityHashMap<>();
    public int currentIndex;
    public boolean playWhenReady;
    public float volume = 1.0F;
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    public int repeatMode;
    public boolean skipSilence;
    public SelectorParameters trackSelectionParameters = SelectorParameters.DEFAULT;
    // The surface video goes to; surface is the one made for a TextureView (SurfaceListener).
    public Surface videoOutput;
    public Surface surface;
    public boolean useHolderSurface;
    public int surfaceHeight;
    public final MetricsComponent metrics = new MetricsComponent();
    public boolean released;
    // The position at the anchor time; while playing it moves on from there.
    public long anchorPositionMs;
    public long anchorRealtimeMs;
    public final Runnable endCheck = this::refreshState;
    // The cue texts the listeners were last told; cueCheck runs at the next cue start or end.
    public List<String> cues = new ArrayList<>();
    public final Runnable cueCheck = () -> {
        if (updateCues()) notifyEvents();
    };

    public PlayerImpl(PlayerBuilder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.looper = Utils.getLooper();
        this.handler = new Handler(looper);
        this.audioSessionId = Suppliers.memoize(() ->
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId());
    }

    /**
     * Unlike ExoPlayer, which verifies the application thread on its calls, none of this stub's
     * methods call this check.
     */
    public void verifyThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    // ---- playlist ----

    public void setMediaItem(MediaItem item) {
        setMediaItems(ImmutableList.of(item), 0, 0L);
    }

    public void setMediaItem(MediaItem item, long startPositionMs) {
        setMediaItems(ImmutableList.of(item), 0, startPositionMs);
    }

    public void setMediaItems(List<MediaItem> newItems, int startIndex, long startPositionMs) {
        boolean wasPlaying = isPlaying();
        MediaItem before = getCurrentMediaItem();
        items.clear();
        items.addAll(newItems);
        // A start index past the end is clamped to the last item here, where ExoPlayer throws
        // IllegalSeekPositionException. For three items, startIndex 7 gives index 2.
        currentIndex = items.isEmpty() ? 0 : Math.min(Math.max(startIndex, 0), items.size() - 1);
        anchor(Math.max(startPositionMs, 0L));
        if (playbackState.state != 1) load(false);
        changed(wasPlaying, before, 1);
    }

    public void addMediaItems(int index, List<MediaItem> added) {
        boolean wasPlaying = isPlaying();
        MediaItem before = getCurrentMediaItem();
        index = Math.min(index, items.size());
        items.addAll(index, added);
        if (before != null && index <= currentIndex) currentIndex += added.size();
        if (before == null && playbackState.state == 4) load(false);
        changed(wasPlaying, before, 1);
    }

    public void addMediaItem(MediaItem item) {
        addMediaItems(items.size(), ImmutableList.of(item));
    }

    public void removeMediaItems(int fromIndex, int toIndex) {
        toIndex = Math.min(toIndex, items.size());
        if (fromIndex >= toIndex) return;
        boolean wasPlaying = isPlaying();
        MediaItem before = getCurrentMediaItem();
        boolean removesCurrent = currentIndex >= fromIndex && currentIndex < toIndex;
        items.subList(fromIndex, toIndex).clear();
        if (currentIndex >= toIndex) {
            currentIndex -= toIndex - fromIndex;
        } else if (removesCurrent) {
            currentIndex = Math.min(fromIndex, Math.max(items.size() - 1, 0));
            anchor(0L);
            if (playbackState.state != 1) load(false);
        }
        changed(wasPlaying, before, 3);
    }

    public void clearMediaItems() {
        removeMediaItems(0, items.size());
    }

    public int getMediaItemCount() {
        return items.size();
    }

    public int getCurrentMediaItemIndex() {
        return currentIndex;
    }

    public MediaItem getCurrentMediaItem() {
        return items.isEmpty() ? null : items.get(currentIndex);
    }

    public Timeline getCurrentTimeline() {
        return new Timeline(new ArrayList<>(items));
    }

    // ---- transport ----

    public void prepare() {
        if (playbackState.state != 1) return;
        boolean wasPlaying = isPlaying();
        playbackState.error = null;
        // Unlike ExoPlayer, which prepares on its playback thread and reports ready later,
        // buffering (2) here lasts only until load returns within this call.
        load(true);
        changed(wasPlaying, getCurrentMediaItem(), -1);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean wasPlaying = isPlaying();
        anchor(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        changed(wasPlaying, getCurrentMediaItem(), -1);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void seekTo(long positionMs) {
        seekTo(positionMs, currentIndex, false);
    }

    public void seekTo(long positionMs, int index, boolean isRepeatingCurrentItem) {
        if (index < 0 || (!items.isEmpty() && index >= items.size())) return;
        boolean wasPlaying = isPlaying();
        MediaItem before = getCurrentMediaItem();
        boolean otherItem = index != currentIndex;
        currentIndex = index;
        long duration = getDuration();
        anchor(duration != TIME_UNSET ? Math.min(Math.max(positionMs, 0L), duration) : Math.max(positionMs, 0L));
        if (playbackState.state != 1 && !items.isEmpty() && (otherItem || playbackState.state == 4)) {
            load(false);
        }
        changed(wasPlaying, before, 2);
    }

    public void seekToDefaultPosition(int index) {
        seekTo(0L, index, false);
    }

    public void stop() {
        boolean wasPlaying = isPlaying();
        anchor(getCurrentPosition());
        playbackState.error = null;
        setState(1);
        changed(wasPlaying, getCurrentMediaItem(), -1);
    }

    public void release() {
        if (released) return;
        released = true;
        listeners.clear();
        stop();
        handler.removeCallbacks(endCheck);
    }

    public int getPlaybackState() {
        return playbackState.state;
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState.state == 3;
    }

    public boolean isBuffering() {
        return playbackState.state == 2;
    }

    public long getDuration() {
        MediaItem item = getCurrentMediaItem();
        ItemInfo info = item == null ? null : infos.get(item);
        return info == null ? TIME_UNSET : info.durationMs;
    }

    public long getCurrentPosition() {
        long position = anchorPositionMs;
        if (isPlaying()) {
            position += (long) ((clock.elapsedRealtime() - anchorRealtimeMs) * playbackParameters.speed);
        }
        long duration = getDuration();
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    // Local items are available in full; for others only what was played.
    public long getBufferedPosition() {
        long duration = getDuration();
        return duration != TIME_UNSET ? duration : getCurrentPosition();
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0.0F, Math.min(volume, 1.0F));
        notifyEvents();
    }

    public float getVolume() {
        return volume;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        anchor(getCurrentPosition());
        playbackParameters = parameters;
        scheduleEndCheck();
        updateCues();
        notifyEvents();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        notifyEvents();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setSkipSilence(boolean skipSilence) {
        // Only stored and reported to listeners. Unlike ExoPlayer, the position still advances as
        // clock time times speed, since no audio is processed here.
        this.skipSilence = skipSilence;
        notifyEvents();
    }

    public void setSurface(Surface output) {
        videoOutput = output;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceHeight = height;
    }

    public void clearVideoSurface() {
        videoOutput = null;
    }

    public VideoSize getVideoSize() {
        MediaItem item = getCurrentMediaItem();
        ItemInfo info = item == null ? null : infos.get(item);
        if (info == null || videoOutput == null || info.width <= 0 || info.height <= 0) return VideoSize.UNKNOWN;
        return info.rotation == 90 || info.rotation == 270
                ? new VideoSize(info.height, info.width) : new VideoSize(info.width, info.height);
    }

    // ---- tracks ----

    public SelectorParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    public void setTrackSelectionParameters(SelectorParameters parameters) {
        trackSelectionParameters = parameters;
        updateCues();
        notifyEvents();
    }

    /**
     * The stand-in's track selection: nothing of a disabled type; an override picks its tracks
     * and leaves other groups of that type out; otherwise the first group of a type plays its first
     * track, and a text group only when its subtitle is marked default or has the preferred
     * language.
     */
    public CurrentTracks getCurrentTracks() {
        MediaItem item = getCurrentMediaItem();
        ItemInfo info = item == null ? null : infos.get(item);
        if (info == null || playbackState.state == 1) return CurrentTracks.EMPTY;
        SelectorParameters p = trackSelectionParameters;
        ImmutableList.Builder<TrackGroupInfo> result = ImmutableList.builder();
        boolean[] typeTaken = new boolean[8];
        for (TrackGroup group : info.groups) {
            boolean[] selected = new boolean[group.length];
            int[] supported = new int[group.length];
            // Every track is reported with support 4 (FORMAT_HANDLED), whatever its format.
            // ExoPlayer instead takes each track's support from its renderers.
            java.util.Arrays.fill(supported, 4);
            int type = group.type;
            TrackSelectionOverride override = p.overrides.get(group);
            boolean overridden = false;
            for (TrackSelectionOverride o : p.overrides.values()) overridden |= o.mediaTrackGroup.type == type;
            if (!p.disabledTrackTypes.contains(type)) {
                if (override != null) {
                    for (Object i : override.trackIndices) selected[(Integer) i] = true;
                } else if (!overridden && !typeTaken[type]) {
                    boolean pick = type != 3 || (group.selectionFlags & 1) != 0
                            || (p.preferredTextLanguage != null
                                && p.preferredTextLanguage.equals(group.formats[0].language));
                    if (pick) {
                        selected[0] = true;
                        typeTaken[type] = true;
                    }
                }
            }
            result.add(new TrackGroupInfo(group, supported, selected));
        }
        return new CurrentTracks(result.build());
    }

    // ---- the stand-in's own work ----

    /** Moves on when the current item has played to its end. */
    public void refreshState() {
        handler.removeCallbacks(endCheck);
        long duration = getDuration();
        if (!isPlaying() || duration == TIME_UNSET || getCurrentPosition() < duration) {
            scheduleEndCheck();
            return;
        }
        boolean wasPlaying = true;
        MediaItem before = getCurrentMediaItem();
        if (builder.pauseAtEndOfMediaItems) playWhenReady = false;
        if (repeatMode == 1) {
            anchor(0L);
            changed(wasPlaying, before, 0);
            notifyTransition(before, 0);
        } else if (currentIndex + 1 < items.size() || (repeatMode == 2 && !items.isEmpty())) {
            currentIndex = currentIndex + 1 < items.size() ? currentIndex + 1 : 0;
            anchor(0L);
            load(false);
            changed(wasPlaying, before, 0);
        } else {
            anchor(duration);
            setState(4);
            changed(wasPlaying, before, 0);
        }
    }

    void anchor(long positionMs) {
        anchorPositionMs = positionMs;
        anchorRealtimeMs = clock.elapsedRealtime();
    }

    /** Reads the current item and ends in ready, ended (empty playlist) or idle with an error. */
    void load(boolean fromIdle) {
        MediaItem item = getCurrentMediaItem();
        if (item == null) {
            setState(4);
            return;
        }
        if (fromIdle) setState(2);
        ItemInfo info = infos.get(item);
        if (info == null) {
            try {
                info = read(item);
            } catch (PlaybackError e) {
                playbackState.error = e;
                setState(1);
                for (PlayerListener l : listeners) l.onPlayerError(e);
                return;
            }
            infos.put(item, info);
        }
        setState(3);
    }

    ItemInfo read(MediaItem item) throws PlaybackError {
        ItemInfo info = new ItemInfo();
        LocalConfiguration local = item.localConfiguration;
        Uri uri = local == null ? null : local.uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme) && !new File(uri.getPath()).isFile()) {
            throw new PlaybackError("File not found: " + uri.getPath(), null, 2005);
        }
        if ("file".equals(scheme) || "content".equals(scheme)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                info.durationMs = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), TIME_UNSET);
                info.width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
                info.height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
                info.rotation = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
                String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                    info.groups.add(new TrackGroup(2, 0, new TrackFormat(null, null, null, info.width, info.height, info.rotation)));
                }
                if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))
                        || (mime != null && mime.startsWith("audio/"))) {
                    info.groups.add(new TrackGroup(1, 0, new TrackFormat(mime != null && mime.startsWith("audio/") ? mime : null, null, null, 0, 0, 0)));
                }
            } catch (RuntimeException e) {
                throw new PlaybackError(e.getMessage(), e, 2000);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing more to free
                }
            }
        }
        if (local != null && local.subtitleConfigurations != null) {
            for (Object o : local.subtitleConfigurations) {
                SubtitleConfiguration s = (SubtitleConfiguration) o;
                TrackGroup group = new TrackGroup(3, s.selectionFlags, new TrackFormat(s.mimeType, s.label, null, 0, 0, 0));
                info.groups.add(group);
                info.cues.put(group, readCues(s));
            }
        }
        return info;
    }

    static long number(String value, long otherwise) {
        Long n = value == null ? null : StringsKt.toLongOrNull(value);
        return n == null ? otherwise : n;
    }

    void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        long duration = getDuration();
        if (!released && isPlaying() && duration != TIME_UNSET) {
            long left = (long) ((duration - getCurrentPosition()) / playbackParameters.speed);
            handler.postDelayed(endCheck, Math.max(left, 0L));
        }
    }

    /** Tells the listeners what changed since wasPlaying and before were read. */
    void changed(boolean wasPlaying, MediaItem before, int transitionReason) {
        if (!isPlaying() && wasPlaying) anchor(getPositionWhilePlaying());
        if (isPlaying() && !wasPlaying) anchorRealtimeMs = clock.elapsedRealtime();
        scheduleEndCheck();
        MediaItem now = getCurrentMediaItem();
        if (now != before && transitionReason >= 0) notifyTransition(now, transitionReason);
        if (isPlaying() != wasPlaying) {
            for (PlayerListener l : listeners) l.onIsPlayingChanged(!wasPlaying);
        }
        updateCues();
        notifyEvents();
    }

    // The anchor still describes the playing stretch just ended.
    long getPositionWhilePlaying() {
        long position = anchorPositionMs + (long) ((clock.elapsedRealtime() - anchorRealtimeMs) * playbackParameters.speed);
        long duration = getDuration();
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    void setState(int state) {
        if (playbackState.state == state) return;
        playbackState.state = state;
        for (PlayerListener l : listeners) l.onPlaybackStateChanged(state);
    }

    void notifyTransition(MediaItem item, int reason) {
        for (PlayerListener l : listeners) l.onMediaItemTransition(item, reason);
    }

    void notifyEvents() {
        for (PlayerListener l : listeners) l.onEvents(this);
    }

    /** The cues of an SRT or WebVTT file: each block's timing line and the text lines after it. */
    List<Cue> readCues(SubtitleConfiguration subtitle) {
        List<Cue> cues = new ArrayList<>();
        if (!"application/x-subrip".equals(subtitle.mimeType) && !"text/vtt".equals(subtitle.mimeType)) return cues;
        try (InputStream in = context.getContentResolver().openInputStream(subtitle.uri)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\r", "");
            for (String block : text.split("\n\\s*\n")) {
                String[] lines = block.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    int arrow = lines[i].indexOf("-->");
                    if (arrow < 0) continue;
                    cues.add(new Cue(cueTime(lines[i].substring(0, arrow)),
                            cueTime(lines[i].substring(arrow + 3).trim().split("\\s+")[0]),
                            String.join("\n", Arrays.copyOfRange(lines, i + 1, lines.length))));
                    break;
                }
            }
        } catch (Exception e) {
            // An unreadable file or timing shows no cues.
        }
        return cues;
    }

    // "00:01:02,500" (SRT) or "01:02.500" (WebVTT, hours optional) in milliseconds.
    static long cueTime(String time) {
        String[] parts = time.trim().replace(',', '.').split(":");
        long seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) seconds = (seconds + Long.parseLong(parts[i])) * 60;
        return seconds * 1000 + Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
    }

    /**
     * Tells the listeners the cues of the selected text tracks at the position when they changed
     * (true then); while playing, checks again at the next cue start or end.
     */
    boolean updateCues() {
        handler.removeCallbacks(cueCheck);
        MediaItem item = getCurrentMediaItem();
        ItemInfo info = item == null ? null : infos.get(item);
        long position = getCurrentPosition();
        long next = Long.MAX_VALUE;
        List<String> now = new ArrayList<>();
        for (TrackGroupInfo group : getCurrentTracks().groups) {
            List<Cue> groupCues = info.cues.get(group.group);
            if (groupCues == null || !group.selected[0]) continue;
            for (Cue cue : groupCues) {
                if (cue.startMs <= position && position < cue.endMs) now.add(cue.text);
                if (cue.startMs > position) next = Math.min(next, cue.startMs);
                else if (cue.endMs > position) next = Math.min(next, cue.endMs);
            }
        }
        if (!released && isPlaying() && next != Long.MAX_VALUE) {
            handler.postDelayed(cueCheck, (long) Math.ceil((next - position) / playbackParameters.speed));
        }
        if (now.equals(cues)) return false;
        cues = now;
        for (PlayerListener l : listeners) l.onCues(now);
        return true;
    }

    // ---- session parts (TaskDispatcher kinds 2, 11, 14, 15, 16: media3's MediaSessionImpl) ----

    public final Dispatcher dispatcher = new Dispatcher();
    public final Dispatcher stub = new Dispatcher();
    public final ControllerRegistry registry = new ControllerRegistry();
    public QueuedItem queuedItem;

    {
        dispatcher.player = this;
        metrics.defaults = this;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean accepts(MediaItem item) {
        return items.contains(item);
    }

    // A media button; a completed double tap of the play/pause key skips to the next item.
    public boolean dispatchKey(KeyEvent event, boolean doubleTap, boolean repeated) {
        int index = getCurrentMediaItemIndex();
        boolean hasNext = index + 1 < items.size();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY -> play();
            case KeyEvent.KEYCODE_MEDIA_PAUSE -> pause();
            case KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (doubleTap && hasNext) seekToDefaultPosition(index + 1);
                else if (getPlayWhenReady()) pause();
                else play();
            }
            case KeyEvent.KEYCODE_MEDIA_STOP -> stop();
            case KeyEvent.KEYCODE_MEDIA_NEXT -> {
                if (hasNext) seekToDefaultPosition(index + 1);
            }
            // Unlike media3's session, which calls seekToPrevious and so restarts the current item
            // once it has played past a set limit, this always seeks to the start of the previous
            // item, or of the first item at index 0.
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS -> seekTo(0L, Math.max(index - 1, 0), false);
            default -> {
                return false;
            }
        }
        return true;
    }

    // A requester's search: the stand-in's library answers no searches.
    public void handleQuery(MediaItem item, String query) {
    }
}
