/*
 * The app's player listener, for PlaybackService (the widget's player state and title) and for
 * VideoPlayerPlugin (the position poller, the error map, the cues and a state snapshot after every
 * change). Other listeners (DjAudioPlugin's DeckListener, and in stubs/ the media notification's)
 * extend it and override the callbacks they need.
 */
package unnamed;

import org.zentetra.media.PlaybackService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerListener {
    public final Object owner;

    protected PlayerListener() {
        owner = null;
    }

    public PlayerListener(PlaybackService service) {
        owner = service;
    }

    public PlayerListener(VideoPlayerPlugin plugin) {
        owner = plugin;
    }

    public void onPlaybackStateChanged(int state) {
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        if (owner instanceof PlaybackService service) {
            // The widget shows the service's player state.
            ObjectUtils.updatePlaybackState(service, isPlaying);
        } else if (owner instanceof VideoPlayerPlugin plugin) {
            // While playing, the poller sends the moving position.
            plugin.handler.removeCallbacks(plugin.positionPoller);
            if (isPlaying) plugin.handler.post(plugin.positionPoller);
        }
    }

    public void onMediaItemTransition(MediaItem item, int reason) {
        if (owner instanceof PlaybackService service) {
            ObjectUtils.updateWidgets(service);
        }
    }

    public void onPlayerError(PlaybackError error) {
        if (owner instanceof VideoPlayerPlugin plugin) {
            Map<String, Object> info = new HashMap<>();
            info.put("code", error.errorCode);
            info.put("message", error.getMessage() != null ? error.getMessage() : error.defaultMessage());
            plugin.errorInfo = info;
        }
    }

    /** The texts of the cues of the selected text track that show at the position. */
    public void onCues(List cues) {
        if (owner instanceof VideoPlayerPlugin plugin) plugin.cues = cues;
    }

    /** Called after every change, once the single callbacks have run. */
    public void onEvents(PlayerImpl player) {
        if (owner instanceof VideoPlayerPlugin plugin) plugin.sendState();
    }
}
