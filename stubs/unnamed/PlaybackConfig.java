/*
 * Stand-in for media3's AudioAttributes: what kind of audio a player plays.
 */
package unnamed;

public final class PlaybackConfig {
    public static final PlaybackConfig DEFAULT = new PlaybackConfig(0, 0, 1, 1, 0, false, false);

    public final int contentType;
    public final int flags;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;
    public final boolean isContentSpatialized;
    public final boolean hapticChannelsMuted;

    public PlaybackConfig(int contentType, int flags, int usage, int allowedCapturePolicy,
            int spatializationBehavior, boolean isContentSpatialized, boolean hapticChannelsMuted) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
        this.isContentSpatialized = isContentSpatialized;
        this.hapticChannelsMuted = hapticChannelsMuted;
    }
}
