/*
 * Stand-in for media3's MediaItem.DrmConfiguration: the DRM scheme and licence server (the
 * stand-in player decrypts nothing).
 */
package unnamed;

public final class DrmConfiguration {
    public DrmConfiguration(DrmConfigurationBuilder builder) {
    }
}
