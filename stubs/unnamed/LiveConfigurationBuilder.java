/*
 * Stand-in for media3's MediaItem.LiveConfiguration.Builder.
 */
package unnamed;

public final class LiveConfigurationBuilder {
}
