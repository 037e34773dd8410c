/*
 * Stand-in for media3's AudioAttributes: what kind of audio a player plays (the stand-in player
 * plays none).
 */
package unnamed;

public final class PlaybackConfig {
    public PlaybackConfig(int contentType, int flags, int usage, int allowedCapturePolicy,
            int spatializationBehavior, boolean isContentSpatialized, boolean hapticChannelsMuted) {
    }
}
