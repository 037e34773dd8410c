/*
 * Stand-in for media3's MediaItem.ClippingConfiguration: the part of an item to play (the stand-in
 * player plays whole items).
 */
package unnamed;

public final class ClippingConfiguration {
    public ClippingConfiguration(ClippingConfigurationBuilder builder) {
    }
}
