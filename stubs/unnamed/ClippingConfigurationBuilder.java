/*
 * Stand-in for media3's MediaItem.ClippingConfiguration.Builder.
 */
package unnamed;

public final class ClippingConfigurationBuilder {
}
