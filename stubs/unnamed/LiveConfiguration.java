/*
 * Stand-in for media3's MediaItem.LiveConfiguration: live offset and speed limits (the stand-in
 * player keeps none).
 */
package unnamed;

public final class LiveConfiguration {
    public LiveConfiguration(LiveConfigurationBuilder builder) {
    }
}
