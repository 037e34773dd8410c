/*
 * Stand-in for media3's MediaController: a player that drives a session's player. Built for a
 * session service's token, it connects at once (see ControllerImpl); its future completes when
 * connected. Commands on a controller that is not connected are logged and ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Future;

/**
 * Each command checks that it runs on the looper's thread. While impl is connected, it forwards to
 * impl.player. Otherwise it logs and returns, and each query gives a fixed idle answer: state 1,
 * index 0, position 0, volume 1, or empty tracks and timeline.
 */
public final class PlayerController {
    public final Looper looper;
    public final ControllerImpl impl;
    /** Reused by callers that read the timeline's windows. */
    public final Window window = new Window();

    /**
     * Unlike MediaController, which sends connectionHints to the session, reports to its listener
     * and loads artwork through the bitmap loader, this stub ignores connectionHints, callback and
     * bitmapLoader.
     */
    public PlayerController(Context context, SessionTokenBuilder token, Bundle connectionHints,
            ControllerCallback callback, Looper looper, LooperHandler future, ImageLoader bitmapLoader) {
        this.looper = looper;
        this.impl = new ControllerImpl(this, context, token, looper, future);
        impl.connect();
    }

    /** Releases the controller of a future, or cancels the future while it connects. */
    public static void releaseHandler(Future<? extends PlayerController> future) {
        if (future.cancel(true)) return;
        try {
            Futures.getDone(future).release();
        } catch (Exception e) {
            Log.w("MediaController", "MediaController future failed (so we couldn't release it)", e);
        }
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("MediaController method is called from a wrong thread.");
        }
    }

    // The player, when connected; otherwise the command is logged.
    PlayerImpl player(String command) {
        verifyApplicationThread();
        if (impl.isConnected()) return impl.player;
        Log.w("MediaController", "The controller is not connected. Ignoring " + command + "().");
        return null;
    }

    public void addListener(PlayerListener listener) {
        verifyApplicationThread();
        impl.addListener(listener);
    }

    public void setVideoSurface(Surface surface) {
        PlayerImpl p = player("setVideoSurface");
        if (p != null) p.setSurface(surface);
    }

    public void setMediaItem(MediaItem item, long startPositionMs) {
        PlayerImpl p = player("setMediaItem");
        if (p != null) p.setMediaItem(item, startPositionMs);
    }

    public void prepare() {
        PlayerImpl p = player("prepare");
        if (p != null) p.prepare();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        PlayerImpl p = player("setPlayWhenReady");
        if (p != null) p.setPlayWhenReady(playWhenReady);
    }

    public void play() {
        PlayerImpl p = player("play");
        if (p != null) p.play();
    }

    public void pause() {
        PlayerImpl p = player("pause");
        if (p != null) p.pause();
    }

    public void stop() {
        PlayerImpl p = player("stop");
        if (p != null) p.stop();
    }

    public void seekTo(long positionMs) {
        PlayerImpl p = player("seekTo");
        if (p != null) p.seekTo(positionMs);
    }

    public void setVolume(float volume) {
        PlayerImpl p = player("setVolume");
        if (p != null) p.setVolume(volume);
    }

    public void setRepeatMode(int repeatMode) {
        PlayerImpl p = player("setRepeatMode");
        if (p != null) p.setRepeatMode(repeatMode);
    }

    public void setTrackParameters(SelectorParameters parameters) {
        PlayerImpl p = player("setTrackSelectionParameters");
        if (p != null) p.setTrackSelectionParameters(parameters);
    }

    /** Removes the items from fromIndex up to (not including) toIndex. */
    public void moveItem(int fromIndex, int toIndex) {
        PlayerImpl p = player("removeMediaItems");
        if (p != null) p.removeMediaItems(fromIndex, toIndex);
    }

    public int playbackState() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getPlaybackState() : 1;
    }

    public boolean isPlaying() {
        verifyApplicationThread();
        return impl.isConnected() && impl.player.isPlaying();
    }

    public SelectorParameters trackSelectionParameters() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getTrackSelectionParameters() : SelectorParameters.DEFAULT;
    }

    public PlayerImpl.CurrentTracks currentTracks() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getCurrentTracks() : PlayerImpl.CurrentTracks.EMPTY;
    }

    public int currentIndex() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getCurrentMediaItemIndex() : 0;
    }

    public int mediaItemCount() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getMediaItemCount() : 0;
    }

    public Timeline currentTimeline() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getCurrentTimeline() : Timeline.EMPTY;
    }

    public long currentPosition() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getCurrentPosition() : 0L;
    }

    /** The session player's volume (0..1). */
    public float getVolume() {
        verifyApplicationThread();
        return impl.isConnected() ? impl.player.getVolume() : 1.0F;
    }

    public void release() {
        impl.release();
    }
}
