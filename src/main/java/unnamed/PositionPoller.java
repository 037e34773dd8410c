/*
 * Sends the engine's state while the controller is playing, so Dart sees the position move: each
 * run sends one snapshot and posts the next, until playback stops. release removes it.
 */
package unnamed;

public final class PositionPoller implements Runnable {
    public static final long INTERVAL_MS = 500L;

    public final VideoPlayerPlugin plugin;
    public final int kind;

    public PositionPoller(VideoPlayerPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public final void run() {
        plugin.sendState();
        PlayerController player = plugin.controller;
        plugin.handler.removeCallbacks(this);
        if (player != null && player.isPlaying()) plugin.handler.postDelayed(this, INTERVAL_MS);
    }
}
