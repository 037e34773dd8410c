/*
 * Stand-in for media3's MediaItem.LiveConfiguration.Builder.
 */
package unnamed;

public final class LiveConfigurationBuilder {
    public long targetOffsetMs = -9223372036854775807L;
    public long minOffsetMs = -9223372036854775807L;
    public long maxOffsetMs = -9223372036854775807L;
    public float minPlaybackSpeed = -3.4028235E38F;
    public float maxPlaybackSpeed = -3.4028235E38F;

    public LiveConfigurationBuilder() {
    }

    public LiveConfigurationBuilder(LiveConfiguration c) {
        targetOffsetMs = c.targetOffsetMs;
        minOffsetMs = c.minOffsetMs;
        maxOffsetMs = c.maxOffsetMs;
        minPlaybackSpeed = c.minPlaybackSpeed;
        maxPlaybackSpeed = c.maxPlaybackSpeed;
    }
}
