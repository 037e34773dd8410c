/*
 * Stand-in for media3's MediaItem.LiveConfiguration: live offset and speed limits (unset by
 * default).
 */
package unnamed;

public final class LiveConfiguration {
    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveConfiguration(LiveConfigurationBuilder builder) {
        targetOffsetMs = builder.targetOffsetMs;
        minOffsetMs = builder.minOffsetMs;
        maxOffsetMs = builder.maxOffsetMs;
        minPlaybackSpeed = builder.minPlaybackSpeed;
        maxPlaybackSpeed = builder.maxPlaybackSpeed;
    }
}
